/*
 * Shows a focusable pop-up grid of apps under a title and lets the user install them all in one
 * tap. The constructor records each listed item in the shared MyValues.downMap, keyed by its app
 * ID as a string, but keeps any entry an earlier pop-up already put there. It also remembers the
 * IDs in appIDs. The install-all click reads those IDs back from downMap, pushes each app through
 * startDowns and registers a NotifitionApkManager per package in MyValues.downingAppMap. The More,
 * Pass and install-all paths all end in dismiss(), which calls the registered OnDismissListener
 * before the window closes.
 */
package com.zalrezo.gundam.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.adapter.IndexAppListPopAdapter;
import com.zalrezo.gundam.download.DownloadStatueEnum;
import com.zalrezo.gundam.manager.DownloadGameApkManager;
import com.zalrezo.gundam.manager.NotifitionApkManager;
import com.zalrezo.gundam.model.AppStoreResultInfo;
import com.zalrezo.gundam.model.GetPopAppListResultItem;
import com.zalrezo.gundam.model.TopicListInfoResultInfo;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IndexAppListPopWin extends PopupWindow
{
    private Context mContext;
    private GridView gridView;
    private IndexAppListPopAdapter adapter;
    private TextView appPopMore,appPopPass,appPopDowns,appTitle;
    private OnDismissListener onDismissListener;
    private int mark=1;
    /** The app IDs of the apps that this popup lists, the keys that install-all takes. */
    private Set<String> appIDs = new LinkedHashSet<String>();
    public IndexAppListPopWin(Context context,List<GetPopAppListResultItem> mInfos,String title)
    {
        this.mContext = context;
        final View view = LayoutInflater.from(mContext).inflate(R.layout.index_app_list_pop_layout, null);
        gridView = (GridView) view.findViewById(R.id.gridView);
        appPopMore = (TextView) view.findViewById(R.id.app_store_pop_more);
        appPopPass = (TextView) view.findViewById(R.id.app_store_pop_pass);
        appPopDowns = (TextView) view.findViewById(R.id.app_store_pop_downs);
        appTitle= (TextView) view.findViewById(R.id.app_store_pop_title);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets the pop-up take key input and be closed by a
        // tap outside the grid.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        if (null == adapter)
        {
            adapter = new IndexAppListPopAdapter(mContext, mInfos);
        }
        // The "" + prefix turns each ID into the String key used by downMap and appIDs. Because
        // downMap is only filled when the key is absent, install-all for an ID seen before uses
        // the earlier item, not the one in mInfos.
        for (GetPopAppListResultItem item : mInfos) {
            appIDs.add(""+item.getAppID());
            if (!MyValues.downMap.containsKey(""+item.getAppID()))
            {
                MyValues.downMap.put(""+item.getAppID(),item);
            }
        }
        appTitle.setText(title);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        appPopDowns.setOnClickListener(onClickListener);
        appPopMore.setOnClickListener(onClickListener);
        appPopPass.setOnClickListener(onClickListener);
        // Only the install button's label depends on the network type reported here; the click
        // handling is the same for both labels.
        if (Util.getNetWorkType(mContext)==4)//取的是网络状态
        {
            appPopDowns.setText("免流量安装");
        }
        else
        {
            appPopDowns.setText("一键安装");
        }
    }

    @Override
    public void dismiss() {
        // The listener runs before super.dismiss(), so it is notified while the window is still
        // showing. With no listener registered, dismiss just closes the window.
        if (null != onDismissListener)
        {
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * 弹窗被销毁时的回调
     */
    public interface OnDismissListener
    {
        public void onDismiss();

        public void downloadStart(List<GetPopAppListResultItem> selectApp);
    }

    /**
     * 弹窗被销毁回调接口的注册
     *
     * @param onDismissListener
     */
    public void setOnDismissListener(OnDismissListener onDismissListener)
    {
        // Passing null clears the listener; dismiss() checks for null before each call.
        this.onDismissListener = onDismissListener;
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==appPopMore.getId())
            {
                // Opens the app store screen first and then closes this pop-up.
                IntentUtil.toAppStoreActivity(mContext);
                dismiss();
            }
            else if(v.getId()==appPopPass.getId())
            {
                dismiss();
            }
            else if(v.getId()==appPopDowns.getId())
            {
                // Only the apps that this popup lists are taken from downMap, not those that
                // earlier popups recorded.
                List<GetPopAppListResultItem> selectApp = new ArrayList<GetPopAppListResultItem>();
                // Because appIDs is a LinkedHashSet, apps are processed in the order they were
                // listed, and an ID listed twice in mInfos is handled once.
                Iterator<String> ite = appIDs.iterator();
                while(ite.hasNext())
                {
                    String appID = ite.next();
                    GetPopAppListResultItem value = MyValues.downMap.get(appID);
                    selectApp.add(value);
                    System.out.println(appID+"------"+value.getAppName());
                    // The download manager works on a TopicListInfoResultInfo, so the item's path,
                    // package, name and ID are copied into one, tagged with MyValues APP_STORE_APK
                    // as its share game ID.
                    TopicListInfoResultInfo apkInfo = new TopicListInfoResultInfo();
                    apkInfo.setDownPath(value.getDownLoadPath());
                    apkInfo.setPackName(value.getPackageName());
                    apkInfo.setName(value.getAppName());
                    apkInfo.setAppStoreId(value.getAppID());
                    apkInfo.setAuthorShareGameID(MyValues.getInstance().APP_STORE_APK);
                    startDowns(apkInfo);
                    // A separate AppStoreResultInfo carries the fields the notification manager is
                    // built from.
                    AppStoreResultInfo itemInfo = new AppStoreResultInfo();
                    itemInfo.setAppID(value.getAppID());
                    itemInfo.setAppName(value.getAppName());
                    itemInfo.setPackageName(value.getPackageName());
                    itemInfo.setAppIco(value.getAppIco());
                    itemInfo.setDownLoadPath(value.getDownLoadPath());
                    // Either branch ends with a fresh NotifitionApkManager stored under the
                    // package name, replacing any manager registered there before.
                    if (!MyValues.downingAppMap.containsKey(value.getPackageName())) {
                        NotifitionApkManager manager = new NotifitionApkManager(mContext, itemInfo);
                        MyValues.downingAppMap.put(value.getPackageName(), manager);
                    }
                    else
                    {
                        MyValues.downingAppMap.remove(value.getDownLoadPath());
                        NotifitionApkManager manager = new NotifitionApkManager(mContext, itemInfo);
                        MyValues.downingAppMap.put(value.getPackageName(), manager);
                    }
                }
                if (null != onDismissListener)
                {
                }
                dismiss();
            }
        }
    };

    /**
     * Moves one app a step along its download life cycle, based on the state
     * DownloadGameApkManager reports for its path and package. NON starts it, DOWNLOAD pauses it,
     * PAUSE and FAILED resume it, INSTALL goes to downloadComplete and OPEN launches the app; any
     * other state does nothing. Since install-all calls this for every listed app, it pauses an
     * app that is already downloading.
     */
    public void startDowns(TopicListInfoResultInfo mInfo)
    {
        DownloadStatueEnum downloadStatueEnum = DownloadGameApkManager.getInstance().downloadStatue(mInfo.getDownPath(), mInfo.getPackName());
        if (downloadStatueEnum == DownloadStatueEnum.NON)
        {
            DownloadGameApkManager.getInstance().downloadStart(mInfo,mContext);
            CLog.sysout("专区游戏开始下载"+mInfo.getDownPath()+"--"+mInfo.getPackName());
        }
        else if(downloadStatueEnum == DownloadStatueEnum.DOWNLOAD)
        {
            DownloadGameApkManager.getInstance().downloadPause(mInfo.getDownPath(), mInfo.getName());
        }
        else if (downloadStatueEnum == DownloadStatueEnum.PAUSE )
        {
            DownloadGameApkManager.getInstance().downloadResume(mInfo);
        }
        else if(downloadStatueEnum == DownloadStatueEnum.FAILED)
        {
            DownloadGameApkManager.getInstance().downloadResume(mInfo);
        }
        else if(downloadStatueEnum == DownloadStatueEnum.INSTALL)
        {
            DownloadGameApkManager.getInstance().downloadComplete(mInfo.getDownPath(), mInfo.getPackName(), mInfo.getName());
        }
        else if(downloadStatueEnum == DownloadStatueEnum.OPEN)
        {
            DownloadGameApkManager.getInstance().openApk(mInfo.getPackName(), mInfo.getName());
        }
    }
}
