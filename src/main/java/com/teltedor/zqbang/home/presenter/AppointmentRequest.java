/*
 * Presenter for appointment lists and contact-status changes. Each method builds an ApiService for
 * the same base URL, runs the call through SchedulerTransformers.ioToMain and subscribes an
 * observer bound to the shared disposables. loadAppoints parses the JSON page into
 * ClientAppointListItem objects and hands them to showAppoints with the page's last flag.
 * submitAppoint reports success through hideProgress and updateAppoint through showSubmitSuccess.
 * Every failure calls onResult on the view and then toasts the failure text.
 */
package com.teltedor.zqbang.home.presenter;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.home.contract.AppointContract;
import com.teltedor.zqbang.home.model.sub.ClientAppointListItem;
import com.teltedor.zqbang.rx.GenericApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentRequest extends AppointContract.AppointPresenter {

    @Override
    public void loadAppoints(int pageIndex, int pageSize, int statusFilter, String sortField) {
        // The paging, filter and sort arguments pass to getAppointmentList unchanged.
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getAppointmentList(pageIndex, pageSize, statusFilter, sortField)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String text) {
                        try {
                            JSONObject jsonObject = new JSONObject(text);

                            // Reads the page object under "data"; an absent key gives an empty page.
                            JSONObject json = jsonObject.optJSONObject("data") != null ? jsonObject.optJSONObject("data") : new JSONObject();

                            // msg is read from the top level of the reply, not from the data
                            // object.
                            String message = new JSONObject(text).optString("msg");

                            List<ClientAppointListItem> itemList = new ArrayList<>();
                            // Each "content" entry becomes one list item; absent fields become 0
                            // or empty strings through the opt getters, and an absent array no item.
                            JSONArray jsonArray = json.optJSONArray("content");
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                ClientAppointListItem item = new ClientAppointListItem();
                                JSONObject objectItem = jsonArray.optJSONObject(i);

                                item.setId(objectItem.optInt("id"));
                                item.setOwnerName(objectItem.optString("ownerName"));
                                item.setOwnerTel(objectItem.optString("ownerTel"));
                                item.setCreateTime(objectItem.optString("createTime"));
                                item.setCustomerCover(objectItem.optString("customerCover"));
                                item.setContactStatus(objectItem.optInt("contactStatus"));

                                itemList.add(item);
                            }

                            // The server message is toasted only when totalElements is exactly 5
                            // and msg contains the fixed phrase; with totalElements 4 or 6 it is
                            // never shown.
                            if (null != message && 5 == json.optInt("totalElements") && message.contains("只可以查看5条")) {
                                ToastUtil.showToast(context, message);
                            }

                            // An absent last key reads as false, which keeps load-more open in the
                            // view.
                            view.showAppoints(json.optBoolean("last"), itemList);
                        } catch (JSONException e) {
                            // A body that is not JSON ends here, and the view is not called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String text) {
                        // The view is told first so it can stop its refresh state, then the text
                        // is toasted.
                        view.onResult(text);
                        ToastUtil.showToast(context, text);
                    }
                });
    }

    @Override
    public void submitAppoint(RequestBody body) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/appointment/addcommon/order", body)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(context, disposables) {

                    @Override
                    public void onSuccess(String text) {
                        // On success the view's hideProgress is the only call; the reply text is
                        // not read.
                        view.hideProgress();
                    }

                    @Override
                    public void onFailure(Throwable e, String text) {
                        view.onResult(text);
                        ToastUtil.showToast(context, text);
                    }
                });
    }

    @Override
    public void updateAppoint(RequestBody body) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/app/appointment/editContactStatus", body)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String text) {
                        // The view is told of success, and both fragments refresh their list from
                        // it.
                        view.showSubmitSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e, String text) {
                        // The view stops its indicators and the failure text is shown as a toast.
                        view.onResult(text);
                        ToastUtil.showToast(context, text);
                    }
                });
    }
}
