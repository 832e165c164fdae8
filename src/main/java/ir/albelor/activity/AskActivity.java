/*
 * Collects a question, age, gender and a phone number or email address, then sends them as a JSON
 * SymptomRequest. submitQuestion validates the fields locally and, when they pass, posts the
 * request through ApiClient with the response handler built from this activity. showResult turns a
 * server status code and an article link into a message plus buttons. Validation errors, the
 * loading state and results all reuse one LoadingDialog. AskContactTypeListener keeps contactType
 * in step with the phone and email radio buttons.
 */
package ir.albelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.albelor.R;
import ir.albelor.Utils;
import ir.albelor.c.request.ContactType;
import ir.albelor.c.request.SymptomRequest;
import ir.albelor.font.FontCache;
import ir.albelor.image.ApiClient;
import ir.albelor.view.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AskActivity extends AnalyticsAppCompatActivity {

    final Context context = this;

    private Toolbar toolbar;
    /**
     * The shared dialog and these package-private views are used by the listener classes in this
     * package.
     */
    LoadingDialog dialog;

    private TextView
            questionLabel,
            ageLabel,
            sexLabel,
            inputLabel;
    private EditText
            questionEdit,
            ageEdit;
    EditText inputEdit;

    private RadioButton
            manRadio,
            womanRadio;
    RadioButton
            phoneRadio,
            emailRadio;



    private Button submitButton;

    /**
     * Starts as MOBILE, which matches the phone radio being checked at the end of onCreate.
     */
    ContactType contactType = ContactType.MOBILE;

    /**
     * This handler is created when the field is initialized, before onCreate runs, and is reused
     * for every submit, including retries.
     */
    private AsyncHttpResponseHandler responseListener = new AskResponseHandler(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_activity);

        toolbar = (Toolbar) findViewById(R.id.tb_ask);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.askQuestion);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        dialog = new LoadingDialog(context);

        questionLabel = (TextView) findViewById(R.id.tv_ask_question);
        ageLabel = (TextView) findViewById(R.id.tv_ask_age);
        sexLabel = (TextView) findViewById(R.id.tv_ask_sex);
        inputLabel = (TextView) findViewById(R.id.tv_ask_input);

        questionEdit = (EditText) findViewById(R.id.et_ask_question);
        ageEdit = (EditText) findViewById(R.id.et_ask_age);
        inputEdit = (EditText) findViewById(R.id.et_ask_input);

        manRadio = (RadioButton) findViewById(R.id.rb_ask_man);
        womanRadio = (RadioButton) findViewById(R.id.rb_ask_woman);
        phoneRadio = (RadioButton) findViewById(R.id.rb_ask_phone);
        emailRadio = (RadioButton) findViewById(R.id.rb_ask_email);

        submitButton = (Button) findViewById(R.id.b_ask);

        questionLabel.setTypeface(FontCache.getTypeface(context));
        ageLabel.setTypeface(FontCache.getTypeface(context));
        sexLabel.setTypeface(FontCache.getTypeface(context));
        inputLabel.setTypeface(FontCache.getTypeface(context));
        questionEdit.setTypeface(FontCache.getTypeface(context));
        ageEdit.setTypeface(FontCache.getTypeface(context));
        inputEdit.setTypeface(FontCache.getTypeface(context));
        manRadio.setTypeface(FontCache.getTypeface(context));
        womanRadio.setTypeface(FontCache.getTypeface(context));
        submitButton.setTypeface(FontCache.getTypeface(context));
        phoneRadio.setTypeface(FontCache.getTypeface(context));
        emailRadio.setTypeface(FontCache.getTypeface(context));

        TextView askPs1 = (TextView) findViewById(R.id.tv_ask_ps1);
        askPs1.setTypeface(FontCache.getTypeface(context));
        TextView askPs2 = (TextView) findViewById(R.id.tv_ask_ps2);
        askPs2.setTypeface(FontCache.getTypeface(context));

        // A single listener serves both contact radios, so it can update contactType whichever
        // button changes.
        AskContactTypeListener radioButtonClickListener = new AskContactTypeListener(this);

        phoneRadio.setOnCheckedChangeListener(radioButtonClickListener);
        emailRadio.setOnCheckedChangeListener(radioButtonClickListener);
        submitButton.setOnClickListener(new AskSubmitClickListener(this));
        // The phone radio is checked after the listeners are attached, so a state change here
        // reaches AskContactTypeListener.
        phoneRadio.setChecked(true);
    }

    /**
     * The presence checks run in a fixed order and only the first failure is reported. For
     * example, an empty question together with an empty age shows only ask_error_3. The
     * contact-format check runs only after all presence checks pass.
     */
    final void submitQuestion() {

        String errorType = "";

        String question = questionEdit.getText().toString();
        String age = ageEdit.getText().toString();
        String input = inputEdit.getText().toString();

        boolean hasError = false;

        if (question.length() == 0) {
            errorType = getString(R.string.ask_error_3);
            hasError = true;
        } else if (question.length() > 450) {
            errorType = getString(R.string.ask_error_9);
            hasError = true;
        } else if (age.length() == 0) {
            errorType = getString(R.string.ask_error_7);
            hasError = true;
        } else if (input.length() == 0) {
            errorType = getString(R.string.ask_error_5);
            hasError = true;
        }

        if (!hasError) {
            if (emailRadio.isChecked()) {
                Pattern email_pattern = Pattern.compile(
                        "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

                Matcher email_matcher = email_pattern.matcher(input);

                if (!email_matcher.find()) {
                    errorType = getString(R.string.ask_error_15);
                    hasError = true;
                }

            } else {
                // matches() requires the whole input to be exactly 11 digits starting with "09".
                // So "09123456789" passes, while a leading space or a 10-digit number fails.
                Pattern mobile_pattern = Pattern.compile("09[0-9]{9}");

                Matcher mobile_matcher = mobile_pattern.matcher(input);

                if (!mobile_matcher.matches()) {
                    errorType = getString(R.string.ask_error_14);
                    hasError = true;
                }
            }
        }

        // A validation error shows the dialog with a single OK button and nothing is sent.
        if (hasError) {
            dialog.show();
            dialog.showButtons();
            dialog.setMessage(errorType);
            dialog.setVisibleButtons(1);
            dialog.setButton(0, getString(R.string.ok), new AskHideOverlayClickListener(this));
        } else {
            // The fields are read again from the views. Gender is the string "true" when the man
            // radio is checked and "false" in every other case, including when neither radio is
            // checked.
            SymptomRequest symptomRequest = new SymptomRequest();
            symptomRequest.setDeviceNo(Utils.getDeviceNo(context));
            symptomRequest.setQuestion(questionEdit.getText().toString());
            symptomRequest.setAge(ageEdit.getText().toString());
            if (manRadio.isChecked()) {
                symptomRequest.setGender("true");
            } else {
                symptomRequest.setGender("false");
            }

            symptomRequest.setInput(inputEdit.getText().toString());
            symptomRequest.setQrContactType(contactType);
            try {
                // The loading state is shown after the post call returns, while the reply arrives
                // through responseListener. If the encoding exception is thrown, the dialog is not
                // shown at all.
                ApiClient.post(context, "https://api.medapp.example//question/ask", new Gson().toJson(symptomRequest),
                        responseListener);
                dialog.show();
                dialog.showLoading();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    // Shows the server's answer to a submitted question; negative codes are errors
    void showResult(int status, String article) {

        try {
            String message = "";
            boolean showRetryButton = true;
            boolean showViewArticle = false;
            // A null article becomes "" so the View listener never receives null.
            if (article == null)
                article = "";
            switch (status) {
                case -16:
                    message = getString(R.string.ask_error_16);
                    break;
                case -15:
                    message = getString(R.string.ask_error_15);
                    showRetryButton = false;
                    break;
                case -14:
                    message = getString(R.string.ask_error_14);
                    showRetryButton = false;
                    break;
                case -13:
                    message = getString(R.string.ask_error_13);
                    break;
                case -12:
                    message = getString(R.string.ask_error_12);
                    showRetryButton = false;
                    break;
                case -11:
                    message = getString(R.string.ask_error_11);
                    showRetryButton = false;
                    showViewArticle = true;
                    break;
                case -10:
                    message = getString(R.string.ask_error_10);
                    showRetryButton = false;
                    showViewArticle = true;
                    break;
                case -9:
                    message = getString(R.string.ask_error_9);
                    showRetryButton = false;
                    break;
                case -7:
                    message = getString(R.string.ask_error_7);
                    showRetryButton = false;
                    break;
                case -5:
                // Codes -4, -5 and -6 all show the same message.
                case -6:
                case -4:
                    message = getString(R.string.ask_error_5);
                    showRetryButton = false;
                    break;
                case -3:
                    message = getString(R.string.ask_error_3);
                    showRetryButton = false;
                    break;
                // Codes 0, 1, 2 and 4 show the SMS confirmation, while 3 shows the email one.
                case 0:
                case 1:
                case 2:
                case 4:
                    message = getString(R.string.ask_response_0_sms);
                    showRetryButton = false;
                    showViewArticle = true;
                    break;
                case 3:
                    message = getString(R.string.ask_response_0_email);
                    showRetryButton = false;
                    showViewArticle = true;
                    break;
                default:
                    message = getString(R.string.anErrorOccurd);
                    break;
            }


            // Retry layout: button 0 is Cancel and button 1 is Try again.
            if (showRetryButton) {
                dialog.show();
                dialog.showButtons();
                dialog.setMessage(message);
                dialog.setVisibleButtons(2);
                dialog.setButton(0, getString(R.string.cancel), new AskHideClickListener(this));
                dialog.setButton(1, getString(R.string.tryAgain), new AskRetryClickListener(this));
            } else {
                dialog.show();
                dialog.showButtons();
                dialog.setMessage(message);
                // The number of visible buttons is set before the buttons are filled, and the View
                // button is added only in the two-button case.
                if (showViewArticle) {
                    dialog.setVisibleButtons(2);
                } else {
                    dialog.setVisibleButtons(1);
                }
                dialog.setButton(0, getString(R.string.ok), new AskHideResultClickListener(this));
                if (showViewArticle) {
                    dialog.setButton(1, getString(R.string.view), new AskWebLinkClickListener(this, article));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_ask_help:
                // The help item uses its own LoadingDialog rather than the shared one. That dialog
                // is passed to its dismiss listener so that OK closes it.
                LoadingDialog dialog = new LoadingDialog(context);
                dialog.show();
                dialog.showButtons();
                dialog.setMessage(getString(R.string.askQuestionHelpContent));
                dialog.setVisibleButtons(1);
                dialog.setButton(0, getString(R.string.ok), new DialogDismissClickListener(this, dialog));
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        if (findTitleView(toolbar) != null)
            findTitleView(toolbar).setTypeface(FontCache.getTypeface(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AskActivity.class);
    }

    /**
     * Inflates the menu that provides the help item handled in onOptionsItemSelected.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ask_menu, menu);
        return true;
    }
}
