/*
 * Sends the typed feedback with the user's id as a POST request.
 */
package com.pellezo.school.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

/**
 * @category 意见反馈：发送成功后关闭（见 FeedbackCallback）
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_feedback);
		contentText = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		} else if (!UiUtil.isFastDoubleClick()) {
			// Trimmed first, so input of only spaces or newlines counts as empty and shows the
			// contentnotnull toast instead of sending.
			String content = contentText.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(this, R.string.contentnotnull, 0);
				return;
			}
			// Two form fields go out, "userId" and "content"; the trimmed text is sent, not the
			// raw input.
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("content", content);
			ApiClient.post("http://api.campus.example/app/feedback", params, new FeedbackCallback(this, this, true));
		}
	}
}
