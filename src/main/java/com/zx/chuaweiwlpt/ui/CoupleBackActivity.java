/*
 * Collects free-text feedback and posts it. initViews attaches a TextWatcher that deletes a fixed
 * set of characters as they are typed. On submit, onClick trims the text and rejects it with a
 * toast if it matches the punctuation pattern, the emoji ranges or the angle brackets. Otherwise
 * it shows a cancelable progress dialog and calls submitFeedback, which sends the user id and text
 * with inCode "50007". onPostExecute dismisses the shared progressDialog and, on status 200 with
 * info "Y", closes the screen with a success toast.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CoupleBackBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class CoupleBackActivity extends BaseActivity implements View.OnClickListener {
    // 提交按钮
    private TextView submitButton;
    // 输入框
    private EditText contentEdit;
    /**
     * The last trimmed text read in onClick. submitFeedback receives it as an argument instead of
     * reading this field.
     */
    private String content;
    /**
     * Created in onClick before each submission and dismissed in onPostExecute. The null and
     * isShowing checks cover a dialog that the user has already cancelled.
     */
    private ProgressDialog progressDialog;
    /**
     * A regex alternation of half-width and full-width punctuation. Metacharacters such as $, ^,
     * &, *, (, ), + and | are escaped so they match literally.
     */
    private String forbiddenPattern = "!|！|@|◎|#|＃|(\\$)|￥|%|％|(\\^)|……|(\\&)|※|(\\*)|×|(\\()|（|(\\))|）|_|——|(\\+)|＋|(\\|)|§|<|>|《|》";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couple_back);
        setupTitleBar(0, this, getString(R.string.couple_back), "",
            null);
        initViews();
    }

    private void initViews() {
        submitButton = (TextView)findViewById(R.id.submitBtn);
        contentEdit = (EditText)findViewById(R.id.contentEdit);
        // 设置过滤特殊字符功能
        addContentFilter(contentEdit);
        submitButton.setOnClickListener(this);
    }

    private void addContentFilter(EditText contentEditText) {
        final EditText editText = contentEditText;
        TextWatcher filterTextWatcher = new TextWatcher() {
						// Text as it was before the current edit. beforeTextChanged sets it, and
						// afterTextChanged replaces it with the filtered result.
						String beforeString = "";
						// Characters removed as they are typed: slash, backslash, colon, asterisk,
						// question mark, both angle brackets, vertical bar, double quote, newline
						// and tab.
						String forbiddenString = "/\\:*?<>|\"\n\t";

            @Override
            public void afterTextChanged(Editable s) {
                String afterString = s.toString();
                // setText below re-enters this watcher. The nested call finds nothing to remove
                // and stops without setting the text again. Example: "a"
                // becomes "a:", "a" is set, one extra pass runs, then it stops.
                if (!afterString.equals(beforeString)) {
                    StringBuffer replacedString = new StringBuffer();
                    // Keeps, in order, each character not found in forbiddenString; for example
                    // "a?b" becomes "ab".
                    for (int i = 0; i < afterString.length(); i++) {
                        int findIndex = forbiddenString.indexOf(afterString.charAt(i));
                        if (findIndex < 0) {
                            replacedString.append(afterString.charAt(i));
                        }
                    }
                    beforeString = replacedString.toString();
                    // setText runs only when something was removed, so ordinary typing never
                    // rewrites the field.
                    if (!beforeString.equals(afterString)) {
                        editText.setText(beforeString);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Also fires for the filter's own setText, so beforeString then holds the
                // unfiltered text.
                beforeString = s.toString();
            }

            // After the filter's setText, start is 0 and count is the new length, so the cursor
            // lands at the end; for example, setting "a" gives selection 1.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Places the cursor right after the changed text.
                editText.setSelection(start + count);
            }
        };
        editText.addTextChangedListener(filterTextWatcher);
    }

    private void submitFeedback(String content) {
        // A final copy so that the anonymous NetworkTask can read the text.
        final String feedback = content;
        new NetworkTask(this) {
            // Carries the parsed reply from doInBackground to onPostExecute. It stays null when
            // postJson throws, which produces the server_busy toast.
            private CoupleBackBean bean;

            @Override
            public void doInBackground() {
                Map<String, Object> lowContentData = new HashMap<String, Object>();
                // The user id and the text go under "content"; inCode and tokenId sit at the top
                // level.
                lowContentData.put("userId", ApplicationInfo.getInstance().getUserId());
                lowContentData.put("aContent", feedback);
                Map<String, Object> postData = new HashMap<String, Object>();
                postData.put("inCode", "50007");
                postData.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                postData.put("content", lowContentData);
                try {
                    bean = HttpManager.postJson(CoupleBackActivity.this, postData,
                        CoupleBackBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // Dismissed first so the dialog closes on every outcome, including a null reply.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (bean != null) {
                    if (bean.getStatus() == 200) {
                        // On status 200, a null content or a blank info shows no message at all.
                        if (bean.getContent() != null
                                && !StringCheckUtil.isBlank(bean.getContent().getInfo())) {
                            // Only info "Y" counts as success: the screen finishes and a success
                            // toast follows. Any other value keeps the screen open and shows a
                            // failure toast.
                            if ("Y".equals(bean.getContent().getInfo())) {
                                CoupleBackActivity.this.finish();
                                Toast.makeText(getApplicationContext(),
                                    getString(R.string.couple_massage1), Toast.LENGTH_SHORT)
                                    .show();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                    getString(R.string.couple_massage3), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (bean.getStatus() == 501) {
                        UIUtils.showToast(bean.getMessage());
                    } else if (bean.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

        }.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.submitBtn:
                // Trimmed before both the special-character check and the blank check, so
                // whitespace-only input counts as blank.
                content = contentEdit.getText().toString().trim();
                if (!StringCheckUtil.isBlank(content)) {
                    // b1 tests the punctuation pattern, and b2 tests the surrogate-pair and symbol
                    // ranges that the trailing comment marks as emoji.
                    boolean b1 = InputValidator.matchesPattern(content, forbiddenPattern);
                    boolean b2 = InputValidator
                        .matchesPattern(content,
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"); // 过滤表情
                    // The contains checks add the angle brackets 〈 and 〉, which neither pattern
                    // lists. The break leaves the switch without showing a dialog or sending a
                    // request.
                    if ((b1 || b2) || content.contains("<") || content.contains(">")
                            || content.contains("〈") || content.contains("〉")
                            || content.contains("《") || content.contains("》")) {
                        UIUtils.showToast("内容不能包含特殊字符");
                        break;
                    }
                }
                if (StringCheckUtil.isBlank(content)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.couple_massage4),
                        Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = ProgressDialog
                        .show(this, null, getString(R.string.couple_massage5));
                    // Being cancelable lets the user dismiss the dialog, but the request still
                    // runs and onPostExecute still acts on the reply.
                    progressDialog.setCancelable(true);
                    submitFeedback(content);
                }
                break;

        }
    }
}
