/*
 * Runs the splash screen, which waits for two independent events: the end of the logo animation
 * and the reply to the init request. A login reply is also awaited when auto-login is on. Three
 * shared flags record progress: mAnimationEnd, mDataGetted and mDataright. Whichever event
 * finishes last sees the other's flag and does the navigation: onAnimationEnd goes through
 * callAfterAnimation, and a success reply navigates directly once the animation has ended. The
 * init reply stores server settings in shared preferences. Failures leave the user on this screen
 * with error text, except a failed login, which continues to the first page.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.FirstAdver;
import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;
import com.quadaren.changqingtianxia.demo.model.entity.User;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.util.XtomWindowSize;

/**
 * 启动画面页面
 * 逻辑说明：
 * 1.每次进入程序时通过GET_INIT获取初始化数据，若不需要更新且开启了自动登录，则进行自动登录；
 * 2.同时播放启动动画；
 * 3.动画结束且数据正确后，根据广告信息进入广告页AdvertisementActivity或首页FirstPageActivity；
 * 4.获取初始化数据失败时显示错误提示。
 */
public class StartActivity extends BaseActivity {
    
    /**
     * username and password are read back from preferences for auto-login; the same password is
     * saved again after a successful login.
     */
    private String username;
    private String password;
    private ImageView imgview;
    
    private TextView merrortxt;
    
    /**是否能直接登录*/
    private boolean isAutomaticLogin;
    
    private boolean isShowed;
    
    /**动画是否结束*/
    private boolean mAnimationEnd = false;
    /**数据是否获得*/
    private boolean mDataGetted = false;
    /**data 是否没有错误*/
    private boolean mDataright = false;
    /**是否是强制升级*/
    private boolean mustupdate = false;
    /**获得更新消息*/
    private boolean needup = false;
    /**获得通知消息*/
    private boolean notifyac = false;
    /**启动页显示广播*/
    private boolean mbroadcastshow = false;
    /**首次显示时获取初始化数据*/
    private boolean firstshow;

    /**
     * Set from the init reply. An ad whose key id ends in "0" is treated as no ad.
     */
    private FirstAdver adver;
    
    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        super.onCreate(savedInstanceState);
        isShowed = "true".equals(XtomSharedPreferencesUtil.get(mContext, "isShowed"));
        // Auto-login happens only when the stored value is exactly "on"; a missing value counts as
        // off. A successful login writes "on" here, and logging out on the account screen writes
        // "off".
        isAutomaticLogin = "on".equals(XtomSharedPreferencesUtil.get(mContext, "automaticlogin"));
        log_w("onCreate ");
        Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.logo);
        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If data has not arrived yet, this does nothing more; the later success callback
                // sees mAnimationEnd and navigates instead.
                mAnimationEnd = true;
                if (mDataGetted) {
                    callAfterAnimation();
                }
            }
        });
        imgview.startAnimation(myAnimation);
        // With this flag, onResume sends the init request only once, not again each time the
        // screen resumes.
        firstshow = true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the analytics library's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        if (firstshow) {
            firstshow = false;
            getSysInit();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
    
    @Override
    protected void findView() {
        imgview = (ImageView) findViewById(R.id.imgview);
        merrortxt = (TextView) findViewById(R.id.errortxt);
    }
    
    @Override
    protected void getExras() {
    }
    
    @Override
    protected void setListener() {
    }
    
    @Override
    protected void callBeforeDataBack(XtomNetTask task) {
    }
    
    @Override
    protected void callAfterDataBack(XtomNetTask task) {
    }
    
    @Override
    protected void onDestroy() {
        int width = XtomWindowSize.getWidth(mContext);
        int height = XtomWindowSize.getHeight(mContext);
        println(width);
        println(height);
        System.gc();
        super.onDestroy();
    }
    
    /**
     * 进入我的第一个页面
     * @param adver 广告信息，为空时直接进入首页
     */
    private void gotoMyFirstPage(FirstAdver adver) {
        // Both branches finish the splash, so Back from the next screen does not return here. With
        // an ad, its key id, id and large image URL are passed as "food_id", "Imgid" and
        // "Imgurlbig".
        if (null == adver) {
            startActivity(new Intent(mContext, FirstPageActivity.class));
            finish();
        } else {
            Intent intent = new Intent(mContext, AdvertisementActivity.class);
            intent.putExtra("food_id", adver.getKeyid());
            intent.putExtra("Imgid", adver.getId());
            intent.putExtra("Imgurlbig", adver.getImgurlbig());
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * 自动登录失败后进入首页
     */
    private void gotoLoginPage() {
        startActivity(new Intent(mContext, FirstPageActivity.class));
        finish();
    }
    
    /** 
     * 动画结束后调用，数据正确时进行页面跳转
     */
    protected void callAfterAnimation() {
        if (mDataright) {
            // Navigates only when data was marked right. Example: key id "120" ends in "0", so
            // null is passed and the first page opens; key id "123" opens the ad page.
            gotoMyFirstPage(adver != null && ! adver.getKeyid().endsWith("0") ? adver : null);
        }
    }
    
    /**
     * 获取数据失败
     * @param what
     */
    @Override
    protected void callBackForGetDataFailed(int what, XtomNetTask task) {
        // Init failure keeps the splash open with error text. Login failure still moves on,
        // without a login, to the first page.
        switch (task.getId()) {
        case 15: // GET_INIT
            log_w("callBackForGetDataFailed GET_INIT  ");
            // mDataGetted is set but mDataright stays false, so when the animation ends
            // callAfterAnimation does not navigate.
            mDataGetted = true;
            mDataright = false;
            merrortxt.setText(R.string.failed_get_init);
            break;
        case 4: // LOGIN
            mDataGetted = true;
            mDataright = false;
            gotoLoginPage();
            break;
        default:
            break;
        }
    }
    
    /**
     * 服务器返回失败信息
     */
    @Override
    public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
        switch (task.getId()) {
        case 15: // GET_INIT
            log_w("callBackForServerFailed GET_INIT  ");
            mDataGetted = true;
            mDataright = false;
            merrortxt.setText(R.string.failed_get_init);
            break;
        case 4: // LOGIN
            mDataGetted = true;
            mDataright = false;
            // Shows the server's message first, then continues without a login.
            XtomToastUtil.showShortToast(mappContext, result.getMsg());
            gotoLoginPage();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void noNetWork(XtomNetTask task) {
        switch (task.getId()) {
        case 15: // GET_INIT
            log_w("noNetWork GET_INIT  ");
            mDataGetted = true;
            mDataright = false;
            merrortxt.setText(R.string.failed_get_init);
            break;
        default:
            break;
        }
        // The base handling still runs after the init case. A login with no network is left
        // entirely to the base class.
        super.noNetWork(task);
    }
    
    @Override
    protected void callBackForServerSuccess(XtomNetTask task, BaseResult baseResult) {
        switch (task.getId()) {
        case 4: // LOGIN
            log_w("callBackForServerSucess LOGIN  ");
            mDataGetted = true;
            mDataright = true;
            // Expects the logged-in user at index 0 of the result list.
            MResult<User> lresult = (MResult<User>) baseResult;
            User loginresult = lresult.getObjects().get(0);
            XtomSharedPreferencesUtil.save(mContext, "isLogin", true);
            XtomSharedPreferencesUtil.save(mContext, "automaticlogin", "on");
            XtomSharedPreferencesUtil.save(mContext, "username", loginresult.getUsername());
            // The password saved is the one read from preferences and sent with the login, not a
            // value from the reply.
            XtomSharedPreferencesUtil.save(mContext, "password", password);
            XtomSharedPreferencesUtil.save(mContext, "nickname", loginresult.getNickname());
            XtomSharedPreferencesUtil.save(mContext, "client_id", loginresult.getId());
            XtomSharedPreferencesUtil.save(mContext, "token", loginresult.getToken());
            // Called after the new token is saved, because the device request sends getToken().
            saveDevice();//保存设备信息
            // If the animation is still running, mDataright is now true, so onAnimationEnd will
            // navigate through callAfterAnimation.
            if (mAnimationEnd) {
                if (adver != null && ! adver.getKeyid().endsWith("0")) {
                    gotoMyFirstPage(adver);
                } else
                {
                    gotoMyFirstPage(null);
                }
            }
            break;
        case 15: // GET_INIT
            // Uses the first SysInfo in the reply for every setting stored below.
            SysInfo sysdata = ((MResult<SysInfo>) baseResult).getObjects().get(0);
            String url = sysdata.getSys_web_service();
            adver = sysdata.getAdver();
            // 1、保存版本号信息
            XtomSharedPreferencesUtil.save(mContext, "version", sysdata.getAndroid_version());
            // 2、保存URL到SharedPreferences中
            XtomSharedPreferencesUtil.save(mContext, "sys_web_url", url);
            // This value is stored on the application object, not on mContext like the others.
            XtomSharedPreferencesUtil.save(getMyApplication(), "open", false);
            //4、保存wifi信息
            if (isNull(XtomSharedPreferencesUtil.get(mContext, "openwifi"))) {
                // The default "1" is written only when nothing is stored yet, so a value already
                // saved is kept.
                XtomSharedPreferencesUtil.save(mContext, "openwifi", "1");
            }
            log_w("callBackForServerSucess GET_INIT  ");
            //获取消息并保存
            if (sysdata != null)
                getMyApplication().setSysInitInfo(sysdata);
            // 如果说不需要强制升级
            if (!needup) {
                // Auto-login sends a second request and leaves the flags unset until its reply, so
                // the animation ending alone cannot navigate before the login result.
                if (isAutomaticLogin) {
                    username = XtomSharedPreferencesUtil.get(mContext, "username");
                    password = XtomSharedPreferencesUtil.get(mContext, "password");
                    login(username, password);
                } else {
                    // Without auto-login, the init reply alone is enough to leave the splash.
                    mDataGetted = true;
                    mDataright = true;
                    if (mAnimationEnd) {
                        if (adver != null && ! adver.getKeyid().endsWith("0")) {
                            gotoMyFirstPage(adver);
                        } else
                        {
                            gotoMyFirstPage(null);
                        }
                    }
                }
            }
            break;
        }
    }
    
    /*
     * 保存设备信息
     */
    @Override
    public void saveDevice() {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestInformation request = RequestInformation.SAVE_DEVICE;
        params.put("token", getToken());
        params.put("deviceid", getPhoneDeviceId());
        // Device type "2" marks an Android device, as the inline note says.
        params.put("devicetype", "2");// 1，ios；2，android
        // The reply is parsed into an MResult whose items are plain BaseResult objects.
        getDataFromServer(new XtomNetTask(request.getTaskID(), request.getUrlPath(), params) {
            @Override
            public Object parse(JSONObject json) throws DataParseException {

                return new MResult<BaseResult>(json) {
                    @Override
                    public BaseResult parse(JSONObject json) throws DataParseException {
                        return new BaseResult(json);
                    }
                };
            }
        });

    }

}
