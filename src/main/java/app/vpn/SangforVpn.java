/*
 * Opens app links that may need an intranet tunnel. For each link it decides whether to open it
 * directly, to let the SDK's automatic ticket login bring the tunnel up, or to fetch a CAS ticket
 * from the server and run a password login with it. openService picks the branch. connectVpn
 * installs an auth result listener before requesting the ticket, so the SDK's later callback
 * finishes the work through openIntranetLink and openLink. Every exit path goes through
 * hideLoading, which clears the progress dialog that connectVpn shows. The static logoutListener
 * field keeps the registered lambda so that the same instance can be unregistered later.
 */
package app.vpn;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sangfor.sdk.SFUemSDK;
import com.sangfor.sdk.base.SFAuthResultListener;
import com.sangfor.sdk.base.SFAuthType;
import com.sangfor.sdk.base.SFBaseMessage;
import com.sangfor.sdk.base.SFSDKExtras;
import com.sangfor.sdk.base.SFSDKMode;
import com.yunhuakeji.librarybase.enumerate.YesOrNOEnum;
import com.yunhuakeji.librarybase.net.DefaultObserver;
import com.yunhuakeji.librarybase.net.IdeaApi;
import com.yunhuakeji.librarybase.net.entity.GetIntentUrlEntity;
import com.yunhuakeji.librarybase.net.entity.SuccessEntity;
import com.yunhuakeji.librarybase.sqlite.litepal.dao.UserInfoDao;
import com.yunhuakeji.librarybase.util.HintDialogUtil;
import com.yunhuakeji.librarybase.util.LinkOpenUtil;
import com.yunhuakeji.librarybase.util.RequestParamUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.bus.Messenger;
import me.andy.mvvmhabit.util.KLog;

public class SangforVpn {
    /**
     * Holds the lambda passed to the SDK by addLogoutListener. It stays null until that method
     * runs, so removeLogoutListener called first passes null to the SDK.
     */
    private static BiConsumer<String, String> logoutListener;

    /**
     * Clears loading before the empty check, so an empty link only dismisses the dialog and opens
     * nothing.
     */
    private static void openLink(String link, String resourceName, BaseActivity<?, ?> activity) {
        hideLoading(activity);
        if (!StringUtils.isEmpty(link)) {
            LinkOpenUtil.getInstance().open(link, resourceName);
        }
    }

    private static void hideLoading(BaseActivity<?, ?> activity) {
        // The same token is sent on logout in logout2. The activity may be null here.
        Messenger.getDefault().sendNoMsg("SANFOR_CHECK_LINE");
        if (activity != null) {
            activity.dismissDialog();
        }
    }

    /**
     * 启动内网链接
     *
     * @param link          链接
     * @param resourceName  应用名
     * @param activity      打开链接的页面
     * @param linkTypeCode  通道类型
     */
    public static void openService(String link, String resourceName, BaseActivity<?, ?> activity, String linkTypeCode) {
        String yes = YesOrNOEnum.YES.getCode();
        // The tunnel path is taken only when the link type is INTRANET, the virtual link feature
        // flag equals the YES code, and INTRANET_OR_NOT_TAG is not YES. For example, a
        // linkTypeCode of "INTERNET" goes straight to openLink.
        if ("INTRANET".equals(linkTypeCode)
                && yes.equals(SPUtils.getInstance().getString("VIRTUAL_LINK_FUN_STATUS"))
                && !yes.equals(SPUtils.getInstance().getString("INTRANET_OR_NOT_TAG"))) {
            //手动启动自动上下线
            boolean autoTicket = startAutoTicket2();
            KLog.d("autoTicket:" + autoTicket);
            // A true result from the automatic ticket login means the tunnel is usable, so the
            // link opens without a server ticket.
            if (autoTicket) {
                openIntranetLink(link, resourceName, activity);
            } else {
                // When a real link is given and automatic on/off line is not YES, the user is told
                // to enable protection instead of connecting. An empty link (a request only to
                // start the tunnel) or an automatic flag of YES falls through to connectVpn.
                if (!StringUtils.isEmpty(link) && !yes.equals(SPUtils.getInstance().getString("VIRTUAL_LINK_AUTO_ON_OFF_LINE"))) {
                    hideLoading(activity);
                    HintDialogUtil.show(activity, "当前未检测到内网连接通道，请打开内网保护访问！");
                } else {
                    connectVpn(link, resourceName, activity);
                }
            }
        } else {
            openLink(link, resourceName, activity);
        }
    }

    /**
     * 初始化sdk
     */
    public static void initSdk(Context context) {
        KLog.d("初始化深信服");
        // No extras are set. The map is passed empty along with the mode and the value 10.
        HashMap<SFSDKExtras, String> map = new HashMap<>();
        SFUemSDK.getInstance().initSDK(context, SFSDKMode.MODE_SUPPORT_MUTABLE, 10, map);
    }

    private static void openIntranetLink(String link, String resourceName, BaseActivity<?, ?> activity) {
        hideLoading(activity);
        // An empty link means the caller only wanted the tunnel started, so a toast confirms it
        // instead of opening anything.
        if (StringUtils.isEmpty(link)) {
            //只是启动vpn
            ToastUtils.showShort("内网保护已打开");
        } else {
            openLink(link, resourceName, activity);
        }
    }

    /**
     * 主动触发自动上、下线动作
     */
    public static boolean startAutoTicket2() {
        boolean autoTicket = SFUemSDK.getInstance().startAutoTicket();
        KLog.d("isAutoTicket:", autoTicket);
        return autoTicket;
    }

    /**
     * 注销用户
     */
    public static void logout2() {
        KLog.d("logout");
        // After logout, the check-line token is posted so that subscribers can re-check the
        // channel state.
        SFUemSDK.getInstance().logout();
        Messenger.getDefault().sendNoMsg("SANFOR_CHECK_LINE");
    }

    public static void connectVpn(String link, String resourceName, BaseActivity<?, ?> activity) {
        // The listener is set before the ticket request starts. The callbacks triggered by
        // startPasswordAuth in onSuccess therefore use this call's link, resourceName and
        // activity.
        SFUemSDK.getInstance().setAuthResultListener(new SFAuthResultListener() {
            /**
             * 认证成功通知
             * @param sfBaseMessage 认证信息，mErrCode 错误码，mErrStr 错误信息
             */
            @Override
            public void onAuthSuccess(SFBaseMessage sfBaseMessage) {
                KLog.d("onAuthSuccess:" + sfBaseMessage);
                openIntranetLink(link, resourceName, activity);
            }

            /**
             * 认证失败通知
             * @param sfBaseMessage 认证信息，mErrCode 错误码，mErrStr 错误信息
             */
            @Override
            public void onAuthFailed(SFBaseMessage sfBaseMessage) {
                KLog.d("onAuthFailed:" + sfBaseMessage);
                // On failure, the dialog is closed and the SDK's mErrStr is shown.
                hideLoading(activity);
                ToastUtils.showShort("VPN链路建立失败:" + sfBaseMessage.mErrStr);
            }

            /**
             * 认证过程状态变化通知
             * @param sfAuthType 认证的用户类型
             * @param sfBaseMessage 认证信息，mErrCode 错误码，mErrStr 错误信息
             */
            @Override
            public void onAuthProgress(SFAuthType sfAuthType, SFBaseMessage sfBaseMessage) {
                KLog.d("onAuthProgress:" + sfBaseMessage.mErrStr);
                // Any progress notification closes the dialog but opens no link.
                hideLoading(activity);
            }
        });
        // Read once before the request and captured by onSuccess below.
        String virtualLinkServerUrl = SPUtils.getInstance().getString("VIRTUAL_LINK_SERVER_URL");
        KLog.d("virtualLinkServerUrl:" + virtualLinkServerUrl);
        // Common request params plus a fixed applicationCode, signed into a request for the
        // applyCasTicket path.
        Map secretMap = RequestParamUtil.getInstance().getCommonParams();
        secretMap.put("applicationCode", "sxfApplicationCode");
        // The network call runs on the io scheduler and results arrive on the main thread.
        // doOnSubscribe calls showDialog on the activity, so unlike hideLoading this path throws
        // if activity is null.
        IdeaApi.getApiService().applyCasTicket(RequestParamUtil.getInstance().buildRequest(secretMap, "/ump/fuseCasClient/applyCasTicket")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(
                        disposable -> activity.showDialog("正在打开内网保护")
                ).
                subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<GetIntentUrlEntity> entity) {
                        String ticket = entity.getContent().getTicket();
                        KLog.d("ticket:" + ticket);
                        // The login name is the staff code with "@HTTPS" appended (staff code A01
                        // gives A01@HTTPS), and the ticket serves as the password. The outcome
                        // arrives through the listener set above.
                        SFUemSDK.getInstance().startPasswordAuth(virtualLinkServerUrl, UserInfoDao.getInstance().getUserInfo().getStaffCode() + "@HTTPS", ticket);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors close the dialog and show the exception message.
                        KLog.d(e);
                        hideLoading(activity);
                        ToastUtils.showShort("ticket获取失败:" + e.getMessage());
                    }

                    @Override
                    public void onFail(SuccessEntity<GetIntentUrlEntity> entity) {
                        // A server-side failure response closes the dialog and shows the entity's
                        // message.
                        KLog.d(entity);
                        hideLoading(activity);
                        ToastUtils.showShort("ticket获取失败:" + entity.getMessage());
                    }
                });
    }

    public static void addLogoutListener() {
        // The assignment inside the call keeps the registered lambda. Calling this twice
        // overwrites the field, so removeLogoutListener can only unregister the most recent one.
        SFUemSDK.getInstance().registerLogoutListener(logoutListener = (logoutType, message) -> {
            KLog.d("registerLogoutListener:" + logoutType);
            KLog.d("registerLogoutListener:" + message);
        });
    }

    public static void removeLogoutListener() {
        // Passes the stored instance, which must be the same object given to
        // registerLogoutListener.
        SFUemSDK.getInstance().unregisterLogoutListener(logoutListener);
    }
}
