/*
 * A modal dialog shows a gift's activation code. addContent supplies the server reply and the
 * code. processLogic reads the title and description from the first object of the JSON array and
 * fills the views, prefixing the code with a label. The submit and cancel buttons both dismiss the
 * dialog, and the back key is swallowed, so those buttons are the only way to close it.
 */
package com.game.master.widget;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.master.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GitCodeDialog extends BaseDialog {


    private final Activity mActivity;
    private String response;
    private TextView tvTitle;
    private EditText tv_code;
    private TextView tv_msg;
    private TextView tv_submit;
    private TextView tv_cancle;
    private String title;
    private String gitCode;
    private String gitName;
    private String gitMsg;
    private String gameId;
    private String referer;

    public GitCodeDialog(Activity activity) {
        super(activity,1.0F);
        mActivity = activity;
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById("tv_gittitle");
        tv_code = (EditText) findViewById("tv_gitcode");
        tv_msg = (TextView) findViewById("tv_gitdes");
        tv_submit = (TextView) findViewById("tv_submit");
        tv_cancle = (TextView) findViewById("tv_cancle");
    }

    /**
     * response must already be set by addContent; the caller in JSFloatJSImpl calls addContent
     * before show.
     */
    @Override
    protected void processLogic() {
        Log.e("tag","res:"+response);
        try {
            JSONArray array=new JSONArray(response);
            // Only the first array element is read. An empty array or a missing key throws
            // JSONException; the catch stops parsing, and every field not yet read stays null.
            JSONObject json=array.getJSONObject(0);
            gameId=json.getString("url");
            title=json.getString("title");
            gitName=json.getString("thumb");
            gitMsg=json.getString("ext4");
            referer=json.getString("ext2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvTitle.setText(title);
        tv_msg.setText(gitMsg);
        // The code text is shown in an editable field, so it can be selected.
        tv_code.setText("激活码："+gitCode);
    }

    @Override
    protected void setListener() {
        tv_submit.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }


    @Override
    protected void loadLayout() {
        setContentView("cs_show_gitcode");
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name at run time, so the layout must keep these two
        // names.
        if(v.getId() == ResourceUtil.getId(mActivity, "tv_submit")){
            dismiss();
        }else if(v.getId() == ResourceUtil.getId(mActivity, "tv_cancle")){
            dismiss();
        }
    }

    /**
     * str is the raw JSON array text and body is the activation code shown in the dialog.
     */
    public void addContent(String str, String body) {
        this.response=str;
        this.gitCode=body;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for a back press consumes it, so the back key never closes this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
