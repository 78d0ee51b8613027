/*
 * A non-cancelable dialog offers an app update. When statusCode is 1, the update button downloads
 * the APK inside the app, and a HEAD-free GET first reads the file size for the button label. Any
 * other status opens the URL in an outside viewer. Download callbacks and the size reader run off
 * the UI thread; they only post messages to mhandler, which updates the label, the progress bar
 * and the hint on the dialog's own thread. When a completed path arrives, it launches the package
 * installer and finishes the activity. The context must be an Activity.
 */
package com.game.master.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.master.callback.MasterDownCallback;
import com.game.master.utils.AppPreference;
import com.game.master.utils.DownUtils;
import com.game.master.utils.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class MasterUPdateDialog extends Dialog {
    /**
     * Message codes for mhandler: download progress, download failure, file size known, and
     * download complete.
     */
    private final int PROGRESS = 1000;
    private final int LOADFAIL = 1001;
    private final int FILE_SIZE = 1002;
    private final int COMPLETE = 1003;

    private Context mContext;
    private View dialogView;

    private Button update;
    private FrameLayout frameProbar;
    private TextView update_start, update_probar, update_hint;

    /**
     * True while a download runs; the start/pause button uses it to decide whether to stop or
     * restart.
     */
    private boolean isLoading = false;
    /**
     * Size in bytes from the Content-Length header. It stays 0 until readFileSize succeeds, and
     * progress messages are ignored until then.
     */
    private long fileLength;
    private String apkPath;
    /**
     * A value of 1 means download in the app; any other value means open the URL externally.
     */
    private int statusCode;
    /**
     * Only this constructor sets mContext and builds the views, so it is the one to use; the
     * two-argument constructor applies the theme only.
     */
    public MasterUPdateDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context,"updata_dialog"));
        mContext = context;
        initView();
    }

    public MasterUPdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * setStatusCode must run first: the size is fetched only if statusCode is already 1 when the
     * URL is set.
     */
    public void setFileUrl(String url) {
        this.apkPath = url;
        if(statusCode==1){
            readFileSize(url);
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The window is untitled and centered. The progress frame starts hidden and the update button
     * visible, and setCancelable(false) keeps back presses and outside touches from closing it.
     */
    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉onBar
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        dialogView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(mContext,"csgame_update_dialog"), null);
        this.setContentView(dialogView);
        update = (Button) findViewById(ResourceUtil.getId(mContext,"bt_update"));
        frameProbar = (FrameLayout) findViewById(ResourceUtil.getId(mContext,"fm_update_probar"));
        frameProbar.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        this.setCancelable(false);
        update_start = (TextView) findViewById(ResourceUtil.getId(mContext,"tv_update_start"));
        update_probar = (TextView) findViewById(ResourceUtil.getId(mContext,"tv_update_probar"));
        update_hint = (TextView) findViewById(ResourceUtil.getId(mContext,"tv_update_hint"));

        // The frame is measured up front so its measured width is available to scale the progress
        // bar.
        measure();//计算控件尺寸（计算进度条）
        /**
         * 点击立即更新
         */
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Status 1 swaps the button for the progress frame and starts a multi-thread
                // download; the button is also disabled against a second start.
                if(statusCode==1){
                    update.setVisibility(View.GONE);
                    frameProbar.setVisibility(View.VISIBLE);
                    isLoading = true;
                    DownUtils.multiThreadDownload((Activity)mContext,apkPath,new UpdateCallback());
                    update.setEnabled(false);
                }else{
                    Uri uri = Uri.parse(apkPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }
        });
        /**
         * 暂停或开始
         */
        update_start.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Pausing stops the download threads and shows a resume hint. Resuming restarts
                // multiThreadDownload with a new callback for the same URL.
                if (isLoading) {
                    update_start.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"csgame_update_stop")));
                    update_hint.setText("点击继续更新");
                    isLoading = false;
                    DownUtils.closeThread();
                } else {
                    update_start.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"csgame_update_start")));
                    isLoading = true;
                    DownUtils.multiThreadDownload((Activity)mContext,apkPath,new UpdateCallback());
                }
            }
        });

    }

    /**
     * 计算尺寸
     */
    private void measure() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        frameProbar.measure(w, h);
    }

    /**
     * Turns download results into handler messages, because they may arrive on worker threads. A
     * result containing apk is the finished file path; any other result is the count of bytes
     * loaded.
     */
    class UpdateCallback implements MasterDownCallback {

        @Override
        public void onSuccess(String result) {
            if(result.contains("apk")){//安装
                Message mes = mhandler.obtainMessage();
                mes.what = COMPLETE;
                mes.obj = result;
                mhandler.sendMessage(mes);
            }else{//更新进度
                Message mes = mhandler.obtainMessage();
                mes.what = PROGRESS;
                mes.obj = result;
                mhandler.sendMessage(mes);
            }
        }

        @Override
        public void onFaile() {
            Message mes = mhandler.obtainMessage();
            mes.what = LOADFAIL;
            mes.obj = "网络出错";
            mhandler.sendMessage(mes);
        }
        
    }

    /**
     * Runs the request on an AsyncTask thread and posts FILE_SIZE to the handler. An IOException
     * only prints a trace, leaving fileLength at 0.
     */
    private void readFileSize(final String urlPath) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                URL url = null;
                try {
                    url = new URL(urlPath);
                    URLConnection urlConnection = url.openConnection();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    // getContentLength returns -1 when the server sends no length, which the
                    // fileLength > 0 test below also filters out.
                    fileLength = httpURLConnection.getContentLength();
                    httpURLConnection.disconnect();
                    System.out.println("file length---->" + fileLength);
                    Message msg = mhandler.obtainMessage();
                    msg.what = FILE_SIZE;
                    msg.obj = fileLength;
                    mhandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.execute();

    }

    /**
     * Created with no looper argument, this handler runs on the thread that built the dialog, so
     * the view changes below happen there.
     */
    private final Handler mhandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {

            /**
             *更新下载进度
             */
            if (msg.what == PROGRESS && fileLength > 0) {
                String sum = msg.obj.toString();
                // Bytes become megabytes rounded to two decimals: 5242880 bytes gives 5.0.
                float loaded = (float)((float)Math.round(Long.valueOf(sum)/1024.0/1024.0*100)/100.0);
                float allSize = (float)((float)Math.round(fileLength/1024.0/1024.0*100)/100.0);
                // The *100/100.0 cancels out, leaving a fraction: 5.0 of 10.0 MB gives 0.5, shown
                // as 50.0%.
                float percent = (float) (loaded/allSize*100/100.0);
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                String s = df.format(percent*100);
                update_hint.setText("(" +s + "%  "+loaded+"M/"+allSize+"M"  + ")");
                ViewGroup.LayoutParams params = update_probar.getLayoutParams();
                // The bar's width is that fraction of the frame width measured in measure(): 0.5
                // of 400 px gives 200.
                params.width = Math.round(percent * frameProbar.getMeasuredWidth());
                update_probar.setLayoutParams(params);
                update_probar.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"csgame_update_probar_front")));
            }
            /**
             * 下载失败
             */
            else if (msg.what == LOADFAIL) {
                Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT)
                        .show();
            }
            /**
             * 获取文件的大小
             */
            else if (msg.what == FILE_SIZE) {
                // Megabytes are rounded to two decimals through a scale of 100: 1572864 bytes
                // gives 150, then 1.5, labelled (1.5M).
                float length = (float) (fileLength / 1024.0 / 1024.0) * 100.0F;
                float size = (float) (Math.round(length)/100.0);
                update.setText("立即更新"+"  "+"(" + size + "M)");
            }
            /**
             * 下载成功
             */
            else if (msg.what == COMPLETE) {
                // The stored updateSize is reset to 0 before installing.
                AppPreference.getInstance(mContext).putLong("updateSize",0L);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //判读版本是否在7.0以上
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(msg.obj.toString())),"application/vnd.android.package-archive");
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(msg.obj.toString())), "application/vnd.android.package-archive");
                }
                // The installer opens in a new task, and the hosting activity is then finished,
                // which relies on mContext being an Activity.
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
    }
    };
}
