/*
 * A base activity for the app's screens. It gives them a content-view slot, slide transitions on
 * every navigation, image loading, a single progress dialog and a shared pipeline for server
 * results. Each result from XtomActivity is cast to BaseResult and sent on by status: 1 goes to
 * callBackForServerSuccess and 0 goes to callBackForServerFailed. The exception is error code 200,
 * which queues the task and calls login; a successful login then re-sends every queued task with
 * the new token. Subclasses implement four abstract callbacks, and getSysInit, sendFile, login and
 * saveDevice build the requests whose JSON is wrapped in MResult.
 */
package com.quadaren.changqingtianxia.demo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.SysCache;
import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;
import com.quadaren.changqingtianxia.demo.model.entity.User;
import com.quadaren.changqingtianxia.demo.util.HemaProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.XtomActivity;
import xtom.frame.exception.DataParseException;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * Activity基类
 */
public abstract class BaseActivity extends XtomActivity {

    /**
     * Set only in setContentView(View), by looking up R.id.contentview in the given layout. It
     * stays null if the layout lacks that id, which is why every show and hide method checks for
     * null.
     */
    private View mContentView;// contentview.xml
    private View mNoNetWorkView;// 网络错误的布局
    private View mGetDataFailedView;// 获取数据失败的布局

    /**
     * Holds the last task handled by callBackForGetDataSuccess(XtomNetTask, Object). The int-id
     * overload passes this field on to the server callbacks, so it must be assigned before that
     * overload runs.
     */
    private XtomNetTask currentTask;
    /**
     * 登录失败的情况下，这里需要缓存由于登录失败的接口
     */
    private ArrayList<XtomNetTask> failedTasks;
    /**
     * Kept for re-login after a token failure; both values are read back from shared preferences.
     */
    private String username;
    private String password;

    /**
     * Created the first time a dialog is shown and reused after that, so at most one dialog exists
     * per activity.
     */
    private HemaProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 用于加载 R.layout.contentview,如需重写必须添加R.id.contentview标识View
     *
     * @param layoutResID 不包括 R.layout.contentview 的布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent and hands off to the View overload, so the contentview
        // lookup lives in one place.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * view必须包括R.id.contentview标识View
     */
    @Override
    public void setContentView(View layoutResID) {
        // The lookup runs on the inflated root before it is attached, so it finds only views
        // inside the given layout.
        mContentView = layoutResID.findViewById(R.id.contentview);
        super.setContentView(layoutResID);
    }

    public void hideContentView() {
        if (mContentView != null) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides both error views first, so that only one of the three states is visible at once.
     */
    public void showContentView() {
        hideGetDataFailedView();
        hideNoNetWorkView();
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    public void showGetDataFailedView() {
        hideContentView();
        hideNoNetWorkView();
    }

    public void hideGetDataFailedView() {
        if (mGetDataFailedView != null) {
            mGetDataFailedView.setVisibility(View.INVISIBLE);
        }
    }

    public void showNoNetWorkView() {
        hideContentView();
        hideGetDataFailedView();
    }

    public void hideNoNetWorkView() {
        if (mNoNetWorkView != null) {
            mNoNetWorkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used for backward navigation: the incoming screen enters from the left and the current one
     * leaves to the right.
     */
    public void leftInRightOut() {
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public void rightInLeftOut() {
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish(), so it replaces the default exit
        // animation of this finish.
        leftInRightOut();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // An activity embedded in a parent does not own the window, so the transition is requested
        // on the parent instead.
        if (getParent() != null) {
            //如果自己有父亲
            getParent().overridePendingTransition(
                    R.anim.right_in, R.anim.left_out);
        } else {
            rightInLeftOut();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Same transition handling as startActivityForResult, so every forward navigation slides
        // in from the right.
        super.startActivity(intent);
        if (getParent() != null) {
            getParent().overridePendingTransition(
                    R.anim.right_in, R.anim.left_out);
        } else {
            rightInLeftOut();
        }
    }

    /**
     * findView, setListener and getExras are empty defaults, so a subclass overrides only the
     * hooks it needs.
     */
    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getExras() {
    }

    /**
     * Redeclared abstract so that every subclass must handle the before- and after-request hooks
     * itself.
     */
    @Override
    protected abstract void callBeforeDataBack(XtomNetTask task);

    @Override
    protected abstract void callAfterDataBack(XtomNetTask task);

    protected abstract void callBackForServerSuccess(XtomNetTask mTask,
                                                     BaseResult result);

    protected abstract void callBackForServerFailed(XtomNetTask mTask,
                                                    BaseResult result);

    /**
     * Subclasses can override the int-id overloads to branch on the task id; by default the id is
     * dropped.
     */
    protected void callBackForServerSuccess(int taskID, XtomNetTask mTask, BaseResult result) {
        callBackForServerSuccess(mTask, result);
    }

    protected void callBackForServerFailed(int taskID, XtomNetTask mTask, BaseResult result) {
        callBackForServerFailed(mTask, result);
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Checks case-sensitive substrings in a fixed order, and the first match wins. For example,
     * "Xiaomi MI 6" yields 小米, while "xiaomi mi 6" falls through to 其他.
     */
    private String getMobileType(String phone) {
        println(phone);
        if (phone.contains("samsung")) {
            return "三星";
        } else if (phone.contains("Xiaomi")) {
            return "小米";
        } else if (phone.contains("HUAWEI")) {
            return "华为";
        } else if (phone.contains("ZTE")) {
            return "中兴";
        } else if (phone.contains("Lenovo")) {
            return "联想";
        } else if (phone.contains("Haier")) {
            return "海尔";
        } else if (phone.contains("HTC")) {
            return "HTC";
        } else {
            return "其他";
        }

    }

    /**
     * 在完全可以使用界面的时候才调用
     */
    @Override
    protected void onResume() {
        // A zero startTime means no timing is running. The first resume records the start and
        // resets endTime, and later resumes keep it until startTime is set back to zero.
        if (SysCache.startTime == 0L) {
            SysCache.startTime = System.currentTimeMillis();
            SysCache.endTime = 0L;
        }
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
        // methods.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The four image loaders are identical except for the task class they use. A path that fails
     * URL parsing is logged, and the method returns without touching the ImageView.
     */
    public void loadImage1(String imgpath, ImageView destination) {
        log_w("loadImage  imgpath = " + imgpath);
        URL imgUrl = null;
        try {
            imgUrl = new URL(imgpath);
        } catch (MalformedURLException e) {
            log_w("loadImage error");
            return;
        }
        // The anonymous subclass only logs before running the default failure handling.
        imageWorker.loadImage(new XtomImageTask(destination, imgUrl, this) {

            @Override
            public void failed() {
                log_w("loadImage error2");
                super.failed();
            }
        });
    }

    /**
     * Overrides the framework loader so that the activity's default image path uses BaseImageTask.
     */
    @Override
    public void loadImage(String imgpath, ImageView destination) {
        log_w("loadImage  imgpath = " + imgpath);
        URL imgUrl = null;
        try {
            imgUrl = new URL(imgpath);
        } catch (MalformedURLException e) {
            log_w("loadImage error");
            return;
        }
        imageWorker.loadImage(new BaseImageTask(destination, imgUrl, this) {

            @Override
            public void failed() {
                log_w("loadImage error2");
                super.failed();
            }
        });
    }

    public void loadImage2(String imgpath, ImageView destination) {
        log_w("loadImage  imgpath = " + imgpath);
        URL imgUrl = null;
        try {
            imgUrl = new URL(imgpath);
        } catch (MalformedURLException e) {
            log_w("loadImage error");
            return;
        }
        imageWorker.loadImage(new BaseImageTask1(destination, imgUrl, this) {

            @Override
            public void failed() {
                log_w("loadImage error2");
                super.failed();
            }
        });
    }

    public void loadImage3(String imgpath, ImageView destination) {
        log_w("loadImage  imgpath = " + imgpath);
        URL imgUrl = null;
        try {
            imgUrl = new URL(imgpath);
        } catch (MalformedURLException e) {
            log_w("loadImage error");
            return;
        }
        imageWorker.loadImage(new BaseImageTask2(destination, imgUrl, this) {

            @Override
            public void failed() {
                log_w("loadImage error2");
                super.failed();
            }
        });
    }

    public ChangQingTianXiaApplication getMyApplication() {
        // The cast assumes the application class is ChangQingTianXiaApplication; any other
        // application class makes it throw ClassCastException.
        return (ChangQingTianXiaApplication) super.getApplicationContext();
    }


    @Override
    protected void callBackForGetDataSuccess(XtomNetTask mTask, Object data) {
        // Results that arrive after the activity is destroyed are dropped before any state
        // changes.
        if (isDestroyed) {
            return;
        }
        // Stored before dispatch, because the int-id overload reads currentTask and not its own
        // argument.
        currentTask = mTask;
        BaseResult model = (BaseResult) data;
        // Any status other than 1 or 0 is ignored, and no callback fires.
        switch (model.getStatus()) {
            case 1:
                // 4 为登录接口，登录成功后重发因token失效而失败的请求
                if (mTask.getId() == 4) {
                    // The login response is read as MResult<User>, with the user as its first
                    // object; an empty object list would throw here.
                    MResult<User> user_result = (MResult<User>) data;
                    User user = user_result.getObjects().get(0);
                    SysCache.setUser(user);
                    XtomSharedPreferencesUtil.save(mContext, "token", user.getToken());
                    // When retries are queued, each one is re-sent with the new token written into
                    // its existing params map. In that case the login result itself never reaches
                    // the subclass. If two tasks failed with 200, both are sent again after one
                    // successful login.
                    if (failedTasks != null && failedTasks.size() > 0) {
                        for (XtomNetTask task : failedTasks) {
                            Map<String, String> params = task.getParams();
                            params.put("token", user.getToken());
                            getDataFromServer(task);
                        }
                        // The queue is cleared after the loop, so the next token failure starts a
                        // new batch.
                        failedTasks.clear();
                    } else {
                        callBackForGetDataSuccess(mTask.getId(), data);
                    }
                } else {
                    callBackForGetDataSuccess(mTask.getId(), data);
                }
                break;
            case 0:
                // 200 表示token失效，需重新登录
                if (model.getError_code() == 200) {
                    // Created on the first token failure.
                    if (failedTasks == null) {
                        failedTasks = new ArrayList<XtomNetTask>();
                    }
                    // Every failing task is queued, and each one also triggers its own login call
                    // below, even when a login is already pending.
                    failedTasks.add(mTask);
                    // The username is loaded only when the queue holds a single task, which is the
                    // first failure of a batch; the password is reloaded on every failure.
                    if (failedTasks.size() <= 1) {
                        username = XtomSharedPreferencesUtil.get(mContext, "username");
                    }
                    password = XtomSharedPreferencesUtil.get(mContext, "password");
                    login(username, password);
                } else {
                    // Other status-0 errors take the normal path and end in
                    // callBackForServerFailed.
                    callBackForGetDataSuccess(mTask.getId(), data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status is checked again here because this overload is also reached directly for non-login
     * results. Its task argument always comes from currentTask.
     */
    protected void callBackForGetDataSuccess(int id, Object data) {
        BaseResult model = (BaseResult) data;
        switch (model.getStatus()) {
            case 1:
                callBackForServerSuccess(id, currentTask, model);
                break;
            case 0:
                callBackForServerFailed(id, currentTask, model);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(int failType, int taskID) {
        // The framework's own handling runs first. Then -3 shows a data-error toast that includes
        // the task id, and -2 shows a network toast; other codes get no toast.
        super.callBackForGetDataFailed(failType, taskID);
        switch (failType) {
            case -3:
                XtomToastUtil.showLongToast(mContext, "数据异常。" + "TASKID:" + taskID);
                break;
            case -2:
                XtomToastUtil.showLongToast(mContext, "网络异常，请重新检查网络");
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户
     */
    public User getCurrentUser() {
        // Filled by a successful login response, which calls SysCache.setUser.
        return SysCache.getUser();
    }

    /**
     * 获取系统初始化信息
     */
    public void getSysInit() {
        Map<String, String> params = new HashMap<String, String>();
        // Used if the version name cannot be read; that exception is swallowed.
        String appversion = "1.0.0";
        try {
            appversion = XtomBaseUtil.getAppVersionName(mContext);
        } catch (PackageManager.NameNotFoundException e) {
        }
        params.put("lastloginversion", appversion);
        // Comes from TelephonyManager through getPhoneDeviceId.
        params.put("device_sn", getPhoneDeviceId());
        params.put("company_id", "6");
        RequestInformation mInformation = RequestInformation.GET_INIT;
        // parse turns the server JSON into an MResult whose objects are built as SysInfo.
        XtomNetTask mTask = new XtomNetTask(mInformation.getTaskID(),
                mInformation.getUrlPath(), params) {
            @Override
            public Object parse(JSONObject jsonObject)
                    throws DataParseException {
                return new MResult<SysInfo>(jsonObject) {
                    @Override
                    public SysInfo parse(JSONObject jsonObject)
                            throws DataParseException {
                        return new SysInfo(jsonObject);
                    }

                };
            }
        };
        getDataFromServer(mTask);
    }

    /**
     * 上传文件
     */
    public void sendFile(String keytype, String keyid, String filename) {
        Map<String, String> params = new HashMap<String, String>();
        // The file map goes to the constructor as a separate argument from the form params, with
        // the local filename stored under "temp_file".
        Map<String, String> fileparams = new HashMap<String, String>();
        RequestInformation mInformation = RequestInformation.UPLOAD_FILE;
        // The token comes from preferences, not from the cached user.
        params.put("token", getToken());
        params.put("keytype", keytype);
        params.put("keyid", keyid);
        fileparams.put("temp_file", filename);
        XtomNetTask mTask = new XtomNetTask(mInformation.getTaskID(),
                mInformation.getUrlPath(), params, fileparams) {
            @Override
            public Object parse(JSONObject jsonObject)
                    throws DataParseException {
                return new MResult<BaseResult>(jsonObject) {
                    @Override
                    public BaseResult parse(JSONObject jsonObject)
                            throws DataParseException {
                        return new BaseResult(jsonObject);
                    }
                };
            }
        };
        getDataFromServer(mTask);
    }

    /**
     * login
     *
     * @param username
     * @param password
     */
    public void login(String username, String password) {
        // The response comes back through callBackForGetDataSuccess, where task id 4 stores the
        // user and saves the token to preferences.
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("devicetype", "2");
        params.put("company_id", "6");
        // Same version fallback as getSysInit: if the lookup fails, the default version string is
        // sent.
        String appversion = "1.0.0";
        try {
            appversion = XtomBaseUtil.getAppVersionName(mContext);
        } catch (PackageManager.NameNotFoundException e) {
        }
        params.put("lastloginversion", appversion);
        RequestInformation mInformation = RequestInformation.LOGIN;
        // The response is parsed into MResult<User>, which the id-4 branch casts back to read the
        // first user.
        XtomNetTask mTask = new XtomNetTask(mInformation.getTaskID(),
                mInformation.getUrlPath(), params) {
            @Override
            public Object parse(JSONObject jsonObject)
                    throws DataParseException {
                return new MResult<User>(jsonObject) {
                    @Override
                    public User parse(JSONObject jsonObject)
                            throws DataParseException {
                        return new User(jsonObject);
                    }

                };
            }
        };
        getDataFromServer(mTask);
    }

    /**
     * 获取Token
     */
    public String getToken() {
        // Returns whatever is stored under "token".
        return XtomSharedPreferencesUtil.get(mContext, "token");
    }

    public String getPhoneDeviceId() {
        TelephonyManager deviceManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs phone-state permission and may return null on devices
        // without telephony, and that value is sent as is.
        return deviceManager.getDeviceId();
    }

    /**
     * 保存Device
     */
    public void saveDevice() {
        Map<String, String> params = new HashMap<String, String>();
        RequestInformation mInformation = RequestInformation.SAVE_DEVICE;
        // The token is taken from preferences, the same source used by sendFile.
        params.put("token", getToken());
        params.put("deviceid", getPhoneDeviceId());
        params.put("devicetype", "2");
        XtomNetTask mTask = new XtomNetTask(mInformation.getTaskID(),
                mInformation.getUrlPath(), params) {
            @Override
            public Object parse(JSONObject jsonObject)
                    throws DataParseException {
                return new MResult<BaseResult>(jsonObject) {
                    @Override
                    public BaseResult parse(JSONObject jsonObject)
                            throws DataParseException {
                        return new BaseResult(jsonObject);
                    }
                };
            }
        };
        getDataFromServer(mTask);
    }

    /**
     * 是否是wifi图载
     */
    @Override
    public boolean isWifi() {
        // As a side effect, the result is also saved to preferences under "wifi" on every call.
        // Null network info, meaning no active network, counts as not Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) getMyApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        boolean result = false;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            XtomSharedPreferencesUtil.save(getMyApplication(), "wifi", true);
            result = true;
        } else {
            XtomSharedPreferencesUtil.save(getMyApplication(), "wifi", false);
            result = false;
        }
        return result;
    }

    public void showProgressDialog(String text) {
        if (progressDialog == null) {
            progressDialog = new HemaProgressDialog(this);
        }
        // The text is updated on the existing dialog, so repeated calls only change its message
        // and show it again.
        progressDialog.setText(text);
        progressDialog.show();
    }

    public void showProgressDialog(int resid) {
        if (progressDialog == null) {
            progressDialog = new HemaProgressDialog(this);
        }
        progressDialog.setText(resid);
        progressDialog.show();
    }

    /**
     * Does nothing if no dialog has ever been shown.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

}
