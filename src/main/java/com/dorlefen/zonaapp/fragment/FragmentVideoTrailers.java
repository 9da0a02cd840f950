/*
 * Loads a list of trailers from a REST endpoint with Retrofit and shows them in a RecyclerView,
 * with swipe-to-refresh, a blocking progress dialog and placeholder views for failure and empty
 * results. onCreateView builds the views and the adapter, then calls requestAction, which clears
 * the placeholders and schedules requestListPostApi on the handler after a delay. The response
 * ends in displayApiResult or onFailRequest, and both close the dialog and the swipe indicator.
 * callbackCall holds the current call so that a swipe refresh or onDestroy can cancel it before
 * anything else runs.
 */
package com.dorlefen.zonaapp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.Trailers.ActivityMainTrailers;
import com.dorlefen.zonaapp.activities.Trailers.ActivityTrailerDetail;
import com.dorlefen.zonaapp.adapter.AdapterVideoTrailers;
import com.dorlefen.zonaapp.callbacks.CallbackTrailers;
import com.dorlefen.zonaapp.models.TrailerModel;
import com.dorlefen.zonaapp.rests.RestAdapter;
import com.dorlefen.zonaapp.utils.AdsContext;
import com.dorlefen.zonaapp.utils.Constant;
import com.dorlefen.zonaapp.utils.NetworkCheck;
import com.dorlefen.zonaapp.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVideoTrailers extends Fragment {

    /**
     * root_view is the inflated layout, and every placeholder lookup goes through it; parent_view
     * is looked up in the hosting activity in onCreateView.
     */
    private View root_view, parent_view;

    private RecyclerView recyclerView;
    private AdapterVideoTrailers mAdapter;
    private SwipeRefreshLayout swipe_refresh;
    /**
     * The Retrofit call most recently enqueued, or null before the first request; kept so refresh
     * and onDestroy can cancel it.
     */
    private Call<CallbackTrailers> callbackCall = null;
    /**
     * Compared with the adapter's item count in onLoadMore to decide whether another request is
     * made; starts at 0.
     */
    private int post_total = 0;
    /**
     * Backing list handed to the adapter when it is constructed in onCreateView.
     */
    List<TrailerModel> arrayItemFilms;
    /**
     * Non-cancelable dialog shown at the start of each request.
     */
    private ProgressDialog progressDialog;
    /**
     * Runs the delayed requests of requestAction on the main thread.
     */
    private final Handler handler = new Handler();


    /**
     * Appends the items through insertData, so a refresh must clear the adapter first; items must
     * not be null because its size is read, and an empty list shows the no-item placeholder in
     * place of the list.
     */
    private void displayApiResult(final List<TrailerModel> items) {
        progressDialog.dismiss();
        mAdapter.insertData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemView(true);
        }
    }
    /**
     * Calls setLoaded on the adapter so it is not left in a loading state, then picks one of two
     * string resources for the failure view depending on what NetworkCheck.isConnect reports.
     */
    private void onFailRequest() {
        progressDialog.dismiss();
        mAdapter.setLoaded();
        swipeProgress(false);
        if (NetworkCheck.isConnect(getActivity())){
            showFailedView(true, getString(R.string.msg_no_network));
        } else {
            showFailedView(true, getString(R.string.msg_offline));
        }
    }
    /**
     * Hides both placeholders so the list is visible again, then starts the request after
     * Constant.DELAY_TIME. A request still waiting for its delay is dropped, so only one runs.
     */
    private void requestAction() {
        showFailedView(false, "");
        showNoItemView(false);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestListPostApi();
            }
        },Constant.DELAY_TIME);
    }

    /**
     * The dialog is shown before enqueueing. It closes through displayApiResult or
     * onFailRequest; a cancelled call leaves it to the code that cancelled.
     */
    private void requestListPostApi() {
        progressDialog.show();
        callbackCall = RestAdapter.createAPI().getVideoPost();
        callbackCall.enqueue(new Callback<CallbackTrailers>() {
            @Override
            public void onResponse(Call<CallbackTrailers> call, Response<CallbackTrailers> response) {
                // A non-2xx status takes the same path as a network error, so the user sees the
                // failure view either way.
                if (response.isSuccessful() && response != null) {
                    displayApiResult(response.body().getVideo());
                }else{
                    onFailRequest();
                }
            }
            @Override
            public void onFailure(Call<CallbackTrailers> call, Throwable t) {
                // A call cancelled by a swipe refresh or by onDestroy lands here too; skipping it
                // keeps a failure view from covering the request that replaced it.
                if (!call.isCanceled()) {
                    onFailRequest();
                }
            }
        });
    }

    /**
     * Sets the message, then swaps the list and the failure layout; hiding it makes the
     * RecyclerView visible again.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = root_view.findViewById(R.id.lyt_failed_home);
        ((TextView) root_view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // Attached again on every call, replacing the previous listener; retry runs the same
        // delayed path as the first load.
        root_view.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAction();
            }
        });
    }

    /**
     * Always sets the msg_no_news text, then toggles between the list and the no-item layout the
     * same way showFailedView does.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = root_view.findViewById(R.id.lyt_no_item_home);
        ((TextView) root_view.findViewById(R.id.no_item_message)).setText(R.string.msg_no_news);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the indicator off happens at once, while turning it on is posted to the view's queue
     * so it runs after the current pass of the main thread.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipe_refresh.setRefreshing(show);
            return;
        }
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(show);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container.
        root_view = inflater.inflate(R.layout.fragment_video, null);
        parent_view = getActivity().findViewById(R.id.main_content);

        //initComponent
        swipe_refresh = root_view.findViewById(R.id.swipe_refresh_layout_home);
        swipe_refresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        recyclerView = root_view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        Tools.getScreenOrientation(getActivity(), recyclerView);
        arrayItemFilms = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Идет загрузка базы трейлеров...");
        //set data and list adapter
        mAdapter = new AdapterVideoTrailers(getActivity(), recyclerView, arrayItemFilms);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // The back key cannot close the dialog; only the dismiss calls in this class do.
        progressDialog.setCancelable(false);
        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterVideoTrailers.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TrailerModel obj, int position) {
                // The cast requires the host activity to be ActivityMainTrailers; any other host
                // throws ClassCastException here.
                new AdsContext(getActivity()).showInterAdFragment();
                ActivityTrailerDetail.navigate((ActivityMainTrailers)getActivity(), view.findViewById(R.id.image), obj);
            }
        });

        // detect when scroll reach bottom
        mAdapter.setOnLoadMoreListener(new AdapterVideoTrailers.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Example: post_total 40, item count 20, current_page 2 starts a request;
                // current_page 0, or an item count of 40 or more, calls setLoaded instead.
                if (post_total > mAdapter.getItemCount() && current_page != 0) {
                    requestAction();
                } else {
                    mAdapter.setLoaded();
                }
            }
        });

        // on swipe list
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The call is cancelled before the list is reset, so a late response cannot insert
                // into the cleared list; isExecuted is true once the call has been enqueued.
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                mAdapter.resetListData();
                requestAction();
            }
        });

        // First load, through the same delayed path as retry and refresh.
        requestAction();

        return root_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs in onDestroy, not onDestroyView. The cancelled call's onFailure is skipped through
        // isCanceled, so the dialog is closed here, and a request still waiting is dropped.
        swipeProgress(false);
        handler.removeCallbacksAndMessages(null);
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
        progressDialog.dismiss();
    }
}
