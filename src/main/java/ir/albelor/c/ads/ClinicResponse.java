/*
 * Reply model with no fields of its own beyond the inherited header.
 */
package ir.albelor.c.ads;

public class ClinicResponse extends BaseResponse {
}
