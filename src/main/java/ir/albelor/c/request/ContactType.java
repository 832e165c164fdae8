/*
 * Contact channels whose toString gives the exact text sent to the server, e.g. WHATSAPP gives
 * "WhatsApp".
 */
package ir.albelor.c.request;

public enum ContactType {
    MOBILE("Mobile"),
    VIBER("Viber"),
    WHATSAPP("WhatsApp"),
    EMAIL("Email");

    private final String value;

    ContactType(String s) {
        this.value = s;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
