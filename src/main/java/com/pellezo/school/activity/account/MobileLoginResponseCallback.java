/*
 * Handles the reply to a login request for MobileLoginActivity. On success it copies the login
 * data into AccountStore, hands the token to ApiClient, and saves the typed account text in
 * preferences. It then routes to the main screen, InputBasicInfoActivity or InputMobileActivity,
 * and finishes the login screen. A status failure shows the activity's enterFailDialog with the
 * server message or a default text, and a transport failure shows a toast.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.LoginResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

final class MobileLoginResponseCallback extends BaseJsonHandler<LoginResponse> {
	
	final MobileLoginActivity owner;

	MobileLoginResponseCallback(MobileLoginActivity activity) {
        this.owner = activity;
    }

	@Override
	public final void onSuccess(LoginResponse response)
	{
        // With no data object the login counts as failed: the progress dialog closes, a fixed
        // toast appears, and no account state is written.
        if(response.getLogin().getData() == null)
        {
        	if(owner.progressDialog.isShowing())
            {
            	owner.progressDialog.dismiss();
            }
            ToastUtil.showToast(owner.getActivity2(), String.valueOf("账号异常，请重试"));
            return;
        }
        // needSetPwd is updated only when the accounts block is present; otherwise the previously
        // stored value stays.
        if(response.getLogin().getData().getMyAccounts()!=null)
        {
        	AccountStore.setNeedSetPwd(response.getLogin().getData().getMyAccounts().getNeedSetPwd());
        }
        
        // isComplete values other than 0 and 1 leave AccountStore's earlier complete flag
        // untouched, and that flag later decides the route.
        switch(response.getLogin().getData().getIsComplete())
        {
        default:
            break;

        case 0:
            AccountStore.setComplete(false);
            break;

        case 1:
            AccountStore.setComplete(true);
            break;
        }
        AccountStore.setToken(response.getLogin().getData().getToken());
        // A missing accounts block, a null mobile, or a mobile whose text is "null" all store an
        // empty string. For example, getMobile() returning null becomes "null" through
        // String.valueOf, and that becomes "".
        AccountStore.setUserMobile(response.getLogin().getData().getMyAccounts()==null || String.valueOf(response.getLogin().getData().getMyAccounts().getMobile()).equalsIgnoreCase("null")?"":(response.getLogin().getData().getMyAccounts().getMobile()+""));
        // The email is stored as null when the accounts block is missing.
        AccountStore.setUserEmail(response.getLogin().getData().getMyAccounts()==null ? null : response.getLogin().getData().getMyAccounts().getEmail());
        // ApiClient reads the token back from AccountStore, so this call must come after setToken
        // above.
        ApiClient.setToken(AccountStore.getToken());
        AccountStore.setUserId(response.getLogin().getData().getUserId());
        // preReg is stored as its text form, whatever its type, by appending it to a
        // StringBuilder.
        AccountStore.setUserPreReg((new StringBuilder()).append(response.getLogin().getData().getPreReg()).toString());
        
        if(owner.progressDialog.isShowing())
        {
        	owner.progressDialog.dismiss();
        }
        // The raw account text, whether a phone number or an email, is saved under "user_mobile"
        // and committed at once.
        PrefsUtil.putString("user_mobile", (new StringBuilder()).append(owner.accountInput.getEditText().getText()).toString());
        PrefsUtil.commit();
        
        // An email login needs a stored mobile number. Without one the user goes to
        // InputMobileActivity; with one, routing is the same as for a phone login.
        if(InputValidator.isEmail((new StringBuilder()).append(owner.accountInput.getEditText().getText()).toString()))
        {
        	
        	if(!TextUtils.isEmpty(AccountStore.getUserMobile()))
        	{
        		// A complete profile records the login and restarts the main screen, while an
        		// incomplete one opens InputBasicInfoActivity in a new task.
        		if(AccountStore.isComplete())
                {
                    AccountStore.markLoginV2();
                    MainActivity.restartMain(owner);
                } else
                {
                    Intent intent = new Intent(owner.getApplicationContext(), InputBasicInfoActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    intent.setFlags(0x10008000);
                    owner.startActivity(intent);
                }
        	}else
        	{
        		 InputMobileActivity.launch(owner, false);
        	}
        	
        }else
        {
        	 // A phone login skips the mobile-number check and routes on the complete flag alone.
        	 if(AccountStore.isComplete())
             {
                 AccountStore.markLoginV2();
                 MainActivity.restartMain(owner);
             } else
             {
                 Intent intent = new Intent(owner.getApplicationContext(), InputBasicInfoActivity.class);
                 // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                 intent.setFlags(0x10008000);
                 owner.startActivity(intent);
             }
        }
       
        
        // This runs after whichever route was started, so every success path past the null-data
        // check closes the login screen.
        UiUtil.hideKeyboard(owner);
        owner.finish();
	}

	@Override
	public final void onStatusFail2(LoginResponse loginResponse)
	{
        if(owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }
        // The failure dialog is reused: it is shown only if it is not already visible, and then
        // its message view is refilled.
        if(!owner.enterFailDialog.isShowing())
        {
            owner.enterFailDialog.show();
        }
        TextView messageView = owner.enterFailDialog.getMessageView();
        if(messageView != null)
        {
            String message = loginResponse.getMessage();
            // A null or empty message falls back to the enter_fail_show_txt resource.
            if(!TextUtils.isEmpty(message))
                messageView.setText(message);
            else
                messageView.setText(R.string.enter_fail_show_txt);
        }
	}

	@Override
	public final void onFailure2(Throwable throwable, String rawJsonData)
	{
		if(owner.progressDialog.isShowing())
        {
        	owner.progressDialog.dismiss();
        }
		// An empty body, or one that contains server_error, gets the networkerror text; any other
		// body is toasted raw.
		if(TextUtils.isEmpty(rawJsonData) || rawJsonData.contains(owner.getString(R.string.server_error)))
			ToastUtil.showToast(owner.getActivity2(), owner.getString(R.string.networkerror));
		else
			ToastUtil.showToast(owner.getActivity2(), String.valueOf(rawJsonData));
	}
}
