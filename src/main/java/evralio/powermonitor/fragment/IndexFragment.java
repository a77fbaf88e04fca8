/*
 * Shows the home screen: a tab strip over a ViewPager whose pages come from a saved tab selection,
 * or from defaults built from Config.indexTabTitles. For a logged-in user, the measuring points
 * are fetched or read from cache, marked checked and saved before the pages are built; otherwise
 * the pages are built at once. The toolbar icon opens a multi-select dialog of the same points.
 * The chosen points go to listeners as a local "REFRESH" broadcast. updateDevicePoints serves both
 * paths, answering from cache or from the server.
 */
package evralio.powermonitor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.danmo.commonutil.SharedPreferencesHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import evralio.powermonitor.R;
import evralio.powermonitor.base.BaseApplication;
import evralio.powermonitor.base.BaseViewPagerAdapter;
import evralio.powermonitor.base.Config;
import evralio.powermonitor.base.Constants;
import evralio.powermonitor.base.LazyFragment;
import evralio.powermonitor.entity.ResDevicesPoint;
import evralio.powermonitor.entity.ResLogin;
import evralio.powermonitor.fragment.tabindex.DemandFragment;
import evralio.powermonitor.fragment.tabindex.ElecAmountFragment;
import evralio.powermonitor.fragment.tabindex.ElecCurrentFragment;
import evralio.powermonitor.fragment.tabindex.LoadFragment;
import evralio.powermonitor.fragment.tabindex.PowerFragment;
import evralio.powermonitor.fragment.tabindex.SummaryFragment;
import evralio.powermonitor.network.DataCallback;
import evralio.powermonitor.network.HttpCallback;
import evralio.powermonitor.network.HttpUtils;
import evralio.powermonitor.util.DataSharedPreferences;
import evralio.powermonitor.util.GsonUtils;
import evralio.powermonitor.util.StringUtils;
import evralio.powermonitor.util.ToastUtils;
import evralio.powermonitor.widget.dialog.MultiSelectDialog;
import evralio.powermonitor.widget.picker.SubTab;

public class IndexFragment extends LazyFragment {

    @BindView(R.id.tab_nav)
    TabLayout tabNav;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    Unbinder unbinder;
    /**
     * Cache key for the full point list; a list saved under it makes updateDevicePoints skip the
     * network.
     */
    private String cacheAllPoint = "cache_all_points";

    private MultiSelectDialog multiSelectDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);

        unbinder = ButterKnife.bind(this, view);

        multiSelectDialog = new MultiSelectDialog(mContext);
        // The selection is cast to Serializable for the intent extra, so the list the dialog
        // returns must be serializable.
        multiSelectDialog.selectFinish((data)-> {
            Intent intent = new Intent();
            intent.putExtra("DEVICE_POINTS", (Serializable) data);
            intent.setAction("REFRESH");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        });

        // Login is checked during view creation, not in onFragmentFirstVisible, so the pages are
        // built before the fragment is first shown.
        checkUserLogin((resLogin, success) -> {
            if(success) {
                updateDevicePoints(resLogin, (pointsList)-> {
                    if (pointsList!=null && pointsList.size()>0) {
                        for (ResDevicesPoint.Data data: pointsList) {
                            // Every point starts selected, and the same list is saved both under
                            // the full-point key and as the current selection.
                            data.isChecked = true;
                        }
                        DataSharedPreferences.saveObjectData(cacheAllPoint, pointsList);

                        DataSharedPreferences.saveObjectData("cache_device_points", pointsList);
                    } else {
                        // An empty or failed result is not cached, so the next call asks the
                        // server again.
                        ToastUtils.showToast(mContext, "暂无测点信息");
                    }
                    tabNav.setupWithViewPager(viewpager);
                    //adapter
                    BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(mContext, getChildFragmentManager(), getPagers());

                    //设置adapter
                    viewpager.setAdapter(mAdapter);

                    //tab关联viewpager
                    tabNav.setupWithViewPager(viewpager);
                });
            }else {
                // Logged-out users still get the tab pages, just without loading points.
                tabNav.setupWithViewPager(viewpager);

                //adapter
                BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(mContext, getChildFragmentManager(), getPagers());

                //设置adapter
                viewpager.setAdapter(mAdapter);

                //tab关联viewpager
                tabNav.setupWithViewPager(viewpager);
            }
        });

        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

    }

    private List<BaseViewPagerAdapter.PagerInfo> getPagers() {
        List<BaseViewPagerAdapter.PagerInfo> infos = new ArrayList<>();
        // Reads the saved tab selection. If it is null or empty, the defaults are used and saved,
        // so later calls read the same list.
        List<SubTab> datas = (List<SubTab>) SharedPreferencesHelper.getObject(BaseApplication.sAppContext, "TabPickerActiveData");
        if (datas == null || datas.size() <= 0) {
            datas = buildPickActiveData();
            SharedPreferencesHelper.putObject(BaseApplication.sAppContext, "TabPickerActiveData", datas);
        }
        // One Bundle is shared by every page, so all pages receive the same empty arguments.
        Bundle bundle = new Bundle();

        for (int i = 0; i < datas.size(); i++) {
            SubTab info = datas.get(i);

            // Type picks the page class, from 0 for SummaryFragment to 5 for ElecCurrentFragment.
            // Any other type is skipped, so a saved entry with type 7 gets no tab.
            switch (info.getType()) {
                case 0: {
                    infos.add(new BaseViewPagerAdapter.PagerInfo(info.getName(), SummaryFragment.class, bundle));
                }
                break;
                case 1: {
                    infos.add(new BaseViewPagerAdapter.PagerInfo(info.getName(), ElecAmountFragment.class, bundle));
                }
                break;
                case 2: {
                    infos.add(new BaseViewPagerAdapter.PagerInfo(info.getName(), LoadFragment.class, bundle));
                }
                break;
                case 3: {
                    infos.add(new BaseViewPagerAdapter.PagerInfo(info.getName(), PowerFragment.class, bundle));
                }
                break;
                case 4: {
                    infos.add(new BaseViewPagerAdapter.PagerInfo(info.getName(), DemandFragment.class, bundle));
                }
                break;
                case 5: {
                    infos.add(new BaseViewPagerAdapter.PagerInfo(info.getName(), ElecCurrentFragment.class, bundle));
                }
                break;
                default:
            }
        }
        return infos;
    }

    public List<SubTab> buildPickActiveData() {
        List<SubTab> tabs = new ArrayList<>();
        // Type equals the position in Config.indexTabTitles, so default title i maps to case i in
        // getPagers; only the first tab is marked fixed.
        for (int i = 0; i < Config.indexTabTitles.length; i++) {
            SubTab tab = new SubTab();
            if (i == 0) {
                tab.setFixed(true);
            }
            tab.setName(Config.indexTabTitles[i]);
            tab.setType(i);
            tabs.add(tab);
        }
        return tabs;
    }

    private void updateDevicePoints(ResLogin resLogin, DataCallback<List<ResDevicesPoint.Data>> callback) {
        List<ResDevicesPoint.Data> pointsList = DataSharedPreferences.getObjectData(cacheAllPoint);
        // A cache hit calls back at once and synchronously. A miss shows the dialog and asks the
        // server with the logged-in orgId, which needs resLogin and its data to be non-null.
        if (pointsList == null) {
            showDialog();
            HashMap<String, String> params = new HashMap<>();
            params.put("orgId", StringUtils.format("%s", resLogin.getData().getOrgId()));
            HttpUtils.getFormRequest(Constants.API_DEVICES_POINT, params, new HttpCallback() {
                @Override
                public void requestSuccess(String data) {
                    // If the view was destroyed meanwhile, the reply is dropped and the callback
                    // never runs.
                    if (getView() == null) return;
                    dismissDialog();
                    ResDevicesPoint resDevicesPoint = GsonUtils.parseJsonWithGson(data, ResDevicesPoint.class);

                    if (resDevicesPoint.succeed()) {
                        callback.call(resDevicesPoint.data);
                    } else {
                        ToastUtils.showToast(mContext, resDevicesPoint.failMsg());
                        // Failure reaches the callback as null, so callers can tell it apart from
                        // a list.
                        callback.call(null);
                    }
                }

                @Override
                public void requestError(Request request, IOException e) {
                    if (getView() == null) return;
                    dismissDialog();
                    callback.call(null);
                }
            });
        } else {
            callback.call(pointsList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.icon_toolbar_custom)
    public void onViewClicked() {
        checkUserLogin((resLogin, success) -> {
            if(success) {
                updateDevicePoints(resLogin, (pointsList)-> {
                    if (pointsList != null) {
                        // A null list leaves the dialog closed. Points loaded here from the
                        // network are neither marked nor cached, unlike on the onCreateView path.
                        multiSelectDialog.setData(pointsList);
                        // The data is refreshed even while the dialog is open, but show is called
                        // only when it is hidden.
                        if (!multiSelectDialog.isShowing()) {
                            multiSelectDialog.show();
                        }
                    }
                });
            }else {
                // After the login, go on as the tap meant: load the points and open the dialog.
                showLoginDialog((result)-> onViewClicked());
            }
        });
    }
}
