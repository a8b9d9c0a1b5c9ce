/*
 * Shows a paged list of itemKalaList rows for the category on top of MainActivity.stackCategory,
 * with a strip or grid of its child categories above it. Nearly all state sits in static fields,
 * so the static helpers and GetKalaTask can share it: items, rowStart, the search text, and the
 * sort, filter and view values. A load goes from fillGridView to GetKalaTask, whose background
 * step calls getKalaList for up to 30 rows from rowStart; onPostExecute appends them to items and
 * calls setAdapter, which either builds a new adapter or reports the inserted range. Every handler
 * that starts a fresh list (category tap, search, sort, filter) first sets rowStart to 0 and
 * clears items. Sort, limit, stock and view choices are kept in the "editor" SharedPreferences
 * through saveSettings and restoreSettings.
 */
package com.pritator.zarinordering;

import ListItem.ItemCategory;
import ListItem.itemKalaList;

import adapters.AdapterKalaHorizontalList;
import adapters.AdapterKalaList;
import adapters.AdapterSecondaryGroup;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import utility.Constant;
import utility.EndlessRecyclerViewScrollListener;
import utility.MyApplication;
import utility.NoInternetDialog;
import utility.RecyclerItemClickListener;
import utility.Settings;
import utility.WebService;
import utility.tools;

/**
 * Views and state are static so that fillGridView, fillChildCategory and GetKalaTask can reach
 * them without an instance; each onCreateView assigns them again for the new view.
 */
public class FragmentProduct extends Fragment {
    static Activity activity;
    View rootView;
    static WebService webService;
    static RecyclerView recyclerView;
    static RecyclerView recyclerView_group;
    static KProgressHUD hud;
    static LinearLayout linear_main;
    CheckBox chkB_view_type;
    LinearLayout linearFiltering;
    LinearLayout linearSorting;
    LinearLayout linear_view;
    static LinearLayoutManager linearLayoutManager_category;
    static GridLayoutManager gridLayoutManager;
    static GridLayoutManager gridLayoutManager_category;
    static AdapterKalaList adapterV;
    static AdapterKalaHorizontalList adapterH;
    static AdapterSecondaryGroup adapterGroup;
    /**
     * Rows loaded so far. Its size becomes the next rowStart when paging, and it is the count
     * shown in txt_show_count.
     */
    static ArrayList<itemKalaList> items = new ArrayList<>();
    static ArrayList<ItemCategory> itemCategoriesChild;
    public static SearchView searchView;
    static int totalItemCountTemp = 0;
    static int totalItemCount = 0;
    /**
     * stockState, show_fav and show_recommended are 0/1 flags passed to getKala and set by the
     * filter switches. show_recommended is not saved to preferences: onCreateView sets it to 1
     * when idFilter is 5, and onDestroy resets it to 0.
     */
    static int stockState = 0;
    static int show_fav = 0;
    static int show_recommended = 0;

    /**
     * Row limit passed to getKala: -1 for the last spinner entry, or else 50, 100 or 200.
     * showLimitPos is the matching spinner position, saved with it so the filter dialog reopens on
     * the same entry.
     */
    static int showLimit = -1;
    int showLimitPos = 0;


    /**
     * Set to 1 to 4, 7 or 8 by the sorting dialog; setSortState maps each value to its label. With
     * nothing saved, it takes Constant.settings.getDefaultSortState().
     */
    static int sortState;
    static int secondaryGroupId = 0;
    /**
     * 1 selects AdapterKalaHorizontalList in two spans and 0 selects AdapterKalaList in one span;
     * chkB_view_type switches between them.
     */
    static int viewType = 0;
    static long totalKalaCount = 0;
    static long filteredKalaCount = 0;
    MenuItem item;
    /**
     * Search text used by every load and by paging. getKala also receives searchStr.length() > 0
     * as a flag, so an empty string means no search.
     */
    public static String searchStr = "";
    /**
     * True while the search box is open. onCreateOptionsMenu expands the new SearchView when it is
     * set, and offline typing filters the list only while it is set.
     */
    static boolean isFocus = false;
    /**
     * Result of dbHelper.getLastLeftChildCategory for the last tapped category. With category type
     * 2, false sends the tap down the branch that makes that category the new parent.
     */
    static boolean lastLeft = false;

    TextView txt_filtering;
    TextView txt_sorting;
    TextView txt_sortState;
    static TextView txt_show_count;
    String txt_sort = "";
    static ProgressBar progressBar_see_more;
    Spinner spinner_limit_show;
    String currentCategory = "";
    /**
     * Offset of the page to load. 0 means a fresh list: GetKalaTask then shows the full-screen HUD
     * instead of the bottom bar, and setAdapter builds a new adapter.
     */
    static int rowStart = 0;

    List<String> spinnerArray = new ArrayList<String>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a static field for the static helpers, toasts and dialogs.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.frag_product, container, false);
        // getKalaList uses this for its reachability check in online mode.
        webService = new WebService(activity);
        currentCategory = MainActivity.txt_title.getText().toString();
        // Order matters: positions 0 to 2 are parsed as numbers in onItemSelected, and position 3
        // is the localized text that maps to -1. A view made again for this fragment starts over.
        spinnerArray.clear();
        spinnerArray.add("50");
        spinnerArray.add("100");
        spinnerArray.add("200");
        spinnerArray.add(getString(R.string.whole));
        items = new ArrayList<>();
        chkB_view_type = rootView.findViewById(R.id.chkB_view_type);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        //Kala Main Grid List
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView_group = rootView.findViewById(R.id.recyclerView_group);
        // Two managers for the child categories: a horizontal strip and a 3-column grid.
        // setAdapter later switches between them, depending on whether rows are shown.
        gridLayoutManager_category = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager_category = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_group.setLayoutManager(linearLayoutManager_category);
        recyclerView_group.setItemAnimator(new DefaultItemAnimator());
        recyclerView_group.setHasFixedSize(true);
        // Category type 1 keeps the horizontal strip and type 2 uses the grid; any other value
        // keeps the strip set just above.
        if (Constant.settings.getCategoryType() == 1)
            recyclerView_group.setLayoutManager(linearLayoutManager_category);
        else if (Constant.settings.getCategoryType() == 2)
            recyclerView_group.setLayoutManager(gridLayoutManager_category);

        progressBar_see_more = rootView.findViewById(R.id.progressBar_see_more);
        txt_filtering = rootView.findViewById(R.id.txt_filtering);
        txt_sorting = rootView.findViewById(R.id.txt_sorting);
        txt_sortState = rootView.findViewById(R.id.txt_sortState);
        txt_show_count = rootView.findViewById(R.id.txt_show_count);
        linear_main = rootView.findViewById(R.id.linear_main);
        linearFiltering = rootView.findViewById(R.id.linear_filtering);
        linearSorting = rootView.findViewById(R.id.linear_sorting);
        linear_view = rootView.findViewById(R.id.linear_view);

        // Runs before the checkbox listener below is attached, so the setChecked call in
        // setSortState neither rebuilds the adapter nor saves. It also resets rowStart and items.
        restoreSettings();
        // MainActivity.idFilter 5 turns the recommended filter on for this view only; onDestroy
        // clears it.
        if (MainActivity.idFilter == 5) {
            show_recommended = 1;
        }
        // Search state left in MainActivity (a tapped tag) is taken over once.
        searchStr = MainActivity.searchStr;
        isFocus = MainActivity.isFocus;
        MainActivity.searchStr = "";
        rowStart = 0;
        items.clear();
        // The (empty) list adapter is there from the start: a category tap notifies it even when
        // the first load below is skipped.
        setAdapter(true);
        // lastElement needs at least one entry in stackCategory. The first load runs offline,
        // below any category other than the root (id 0), or when fillType is 1. Example: online,
        // root on top, fillType 0 gives no load, and the list stays empty until a category,
        // search, sort or filter fills it.
        if (!Constant.settings.isOnline() || MainActivity.stackCategory.lastElement().getId() != 0 || MainActivity.fillType == 1)
            fillGridView(searchStr);
        // Child categories always appear for category type 1; otherwise they appear only below a
        // chosen category (id above 0).
        if (Constant.settings.getCategoryType() == 1 || MainActivity.stackCategory.lastElement().getId() > 0) {
            fillChildCategory(activity);
        }
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                    }
                })
        );

        linearFiltering.setOnClickListener(v -> showFiltering());
        linearSorting.setOnClickListener(v -> showsortingPOP());
        linear_view.setOnClickListener(v -> {
        });
        // forceNew rebuilds the adapter over the current items in the new layout, so nothing is
        // loaded again; the choice is then saved.
        chkB_view_type.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                viewType = 1;
            else
                viewType = 0;
            setAdapter(true);
            saveSettings();
        });

        recyclerView_group.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), (view, position) -> {
                    try {
                        // A selectedId above -1 means a leaf child is highlighted and already sits
                        // on top of the stack. Popping it first makes a tap on a sibling replace
                        // it rather than nest under it.
                        if (adapterGroup.selectedId > -1)/*if selecting one of the child cats*/
                            MainActivity.stackCategory.pop();
                        MainActivity.stackCategory.push(tools.findCategoryById(itemCategoriesChild.get(position).getId()));
                        lastLeft= MainActivity.dbHelper.getLastLeftChildCategory(MainActivity.stackCategory.lastElement().getId());
                        searchStr = "";
                        rowStart = 0;
                        items.clear();
                        // Notifying the current adapter empties the shown rows at once, before the
                        // new load returns.
                        if (viewType == 1) {
                            adapterH.notifyDataSetChanged();
                        } else {
                            adapterV.notifyDataSetChanged();
                        }

                        MainActivity.updateTitle();
                        // The tapped category becomes the new parent when it has children, or when
                        // category type is 2 and lastLeft is false. fillType 0 then makes getKala
                        // filter by its id, and both the list and the child categories reload.
                        // Otherwise it stays highlighted in the current child list and only the
                        // rows reload. Example: with type 1, tapping a childless category takes
                        // the else branch, and a later tap on a sibling pops it first.
                        if (tools.filterList(MainActivity.stackCategory.lastElement().getId(), -1, Constant.itemsCategory).size() > 0 || (Constant.settings.getCategoryType() == 2 && !lastLeft)) {
                            adapterGroup.setSelectedId(-1,false);
                            MainActivity.isFocus = false;
                            MainActivity.fillType=0;
                            fillGridView(searchStr);
                            fillChildCategory(activity);
                        } else {
                            adapterGroup.setSelectedId(MainActivity.stackCategory.lastElement().getId(),true);
                            fillGridView("");
                        }


                    } catch (Exception e) {
                        Log.i("onCategoryClick", e.getMessage());
                    }
                })
        );

        // The grid manager set above stays (setAdapter sets its span count). The endless-scroll
        // listener must be given the same manager the RecyclerView uses.
        final LinearLayoutManager layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(layoutManager);
        // Paging runs only in online mode. The next page starts after the loaded rows: with 30
        // rows shown, rowStart becomes 30 and the task asks for the next 30.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                try {
                    if (Constant.settings.isOnline()) {
                        rowStart = items.size();
                        fillGridView(searchStr);
                    }
                } catch (Exception e) {
                    Log.i("onLoadMore", e.getMessage());
                }
            }
        });
        // Without this, onCreateOptionsMenu is not called and the search view is never set up.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Runs GetKalaTask, which appends its rows to items on the UI thread. For a fresh list,
     * callers must set rowStart to 0 and clear items first.
     */
    public static void fillGridView(String searchStr) {
        // Only errors raised while creating or starting the task land here and show a short toast;
        // errors during the load are handled in getKalaList.
        try {
            new GetKalaTask()
                    .execute(searchStr);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.issue_occourred), Toast.LENGTH_SHORT).show();
            } catch (Exception er) {
                er.printStackTrace();
            }
        }
    }

    //Getting list of kala into rows
    private static int getKalaList(String searchStr, ArrayList<itemKalaList> rows) {
        // Only online mode checks reachability. -2 is the one result other than 1, and it makes
        // GetKalaTask open the retry dialog.
        if (Constant.settings.isOnline()) {
            if (!webService.isReachable())
                return -2;
        }
        //get list of Kala
        try {
                try {
                    if (MainActivity.fillType == 0) {
                        rows.addAll(MainActivity.dbHelper.getKala(MainActivity.stackCategory.lastElement().getId(), searchStr,
                                secondaryGroupId, stockState, showLimit, sortState, show_fav, show_recommended
                                , 0, 0, searchStr.length() > 0, rowStart, 30));
                    } else if (MainActivity.fillType == 1) {
                        rows.addAll(MainActivity.dbHelper.getKala(0, searchStr,
                                secondaryGroupId, stockState, showLimit, MainActivity.idFilter, show_fav, show_recommended, 0
                                , 0, searchStr.length() > 0, rowStart, 30));
                    } else if (MainActivity.fillType == 2) {
                        rows.addAll(MainActivity.dbHelper.getKala(0, searchStr,
                                secondaryGroupId, stockState, showLimit, sortState, show_fav, show_recommended, 0
                                , 0, searchStr.length() > 0, rowStart, 30));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Once the reachability check passes, the finally block makes the result 1
                // whatever getKala did; an exception from it is only printed.
                return 1;
            } finally {
                return 1;
            }
    }

    /**
     * forceNew forces a new adapter, as on a view-type change, and so does rowStart 0. Otherwise the
     * existing adapter gets the grown list, the rows from rowStart on as inserted. viewType 1 uses
     * two spans and 0 uses one.
     */
    private static void setAdapter(boolean forceNew) {
        try {
            if (viewType == 1) {
                gridLayoutManager.setSpanCount(2);
                if (rowStart == 0 || forceNew) {
                    adapterH = new AdapterKalaHorizontalList(activity, R.layout.item_product2, items, Constant.settings);
                    recyclerView.setAdapter(adapterH);
                } else {
                    adapterH.setItems(items);
                    // Example: rowStart 30 with 60 items reports 30 rows inserted at position 30.
                    adapterH.notifyItemRangeInserted(rowStart, items.size() - rowStart);
                }
            } else {
                gridLayoutManager.setSpanCount(1);

                if (rowStart == 0 || forceNew) {
                    adapterV = new AdapterKalaList(activity, items, Constant.settings);
                    recyclerView.setAdapter(adapterV);
                } else {
                    adapterV.setItems(items);
                    adapterV.notifyItemRangeInserted(rowStart, items.size() - rowStart);
                }
            }
            // The child categories shrink into the horizontal strip when rows are shown under a
            // chosen category, or always for category type 1. Otherwise they use the full-size
            // 3-column grid, as for an empty list at the root with type 2. adapterGroup is null
            // until fillChildCategory first runs.
            if (((items.size() > 0) && (MainActivity.stackCategory.lastElement().getId() > 0)) ||
                    Constant.settings.getCategoryType() == 1) {
                recyclerView_group.setLayoutManager(linearLayoutManager_category);
                if (adapterGroup != null)
                    adapterGroup.makeSmallSize(true);
            } else {
                recyclerView_group.setLayoutManager(gridLayoutManager_category);
                if (adapterGroup != null)
                    adapterGroup.makeSmallSize(false);
            }
            txt_show_count.setText("" + items.size());
        } catch (Exception e) {
            // Any exception while binding is shown as an error toast carrying its message.
            Toasty.error(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * Rows go through the task's own list, so items is changed only on the UI thread.
     */
    static class GetKalaTask extends AsyncTask<String, Integer, Integer> {
        /** The task started last. One started before it loaded for a list that was reset since. */
        static GetKalaTask latest;
        String searchStr = "";
        /** Filled in the background; added to items on the UI thread. */
        final ArrayList<itemKalaList> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Set on the UI thread as each task starts. If a sort is tapped twice quickly, the
            // first task's rows are dropped when it finishes.
            latest = this;
            // A fresh list gets the blocking HUD, and a further page gets the small bar below the
            // list.
            if (rowStart == 0) {
                showProgressBar();
            } else {
                progressBar_see_more.setVisibility(View.VISIBLE);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Storing the search text in the field lets the retry dialog start the same load
            // again.
            return getKalaList(searchStr = params[0], rows);
        }

        @Override
        protected void onPostExecute(Integer success) {
            if (success == 1) {
                // A task that a later one replaced (a new sort, filter or search) adds no rows.
                if (latest == this)
                    items.addAll(rows);
                // Runs for a replaced task too. With rowStart 0 this rebuilds the adapter over
                // whatever items holds.
                setAdapter(false);
            } else {
                // Any result other than 1 opens a non-cancellable dialog. Its button starts a new
                // task with the same search and the current rowStart.
                NoInternetDialog noInternetDialog = new NoInternetDialog(activity);
                noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                noInternetDialog.setCancelable(false);
                noInternetDialog.setPositiveButton("", v -> {
                    noInternetDialog.dismiss();
                    GetKalaTask getKalaTask = new GetKalaTask();
                    getKalaTask.execute(searchStr);
                });
                noInternetDialog.show();
            }
            if (rowStart == 0) {
                // hud is null until showProgressBar first runs.
                if (hud != null)
                    hud.dismiss();//dismiss The progressHud
            } else {
                progressBar_see_more.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Each call makes a new HUD held in the static hud. It can be cancelled, which hides it while
     * the load goes on.
     */
    private static void showProgressBar() {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(activity.getResources().getString(R.string.please_wait))
                .setDetailsLabel("")
                .setMaxProgress(100)
                .setCancellable(true)
                .setDimAmount(0.5f)
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu is reused here with its update and notification items hidden, leaving
        // the search item.
        inflater.inflate(R.menu.menu, menu);
        MenuItem app_bar_download = menu.findItem(R.id.app_bar_update);
        MenuItem importantMessage = menu.findItem(R.id.action_notifications);
        app_bar_download.setVisible(false);
        importantMessage.setVisible(false);

        final MenuItem item = menu.findItem(R.id.app_bar_search);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search_dot));
        // invalidateOptionsMenu rebuilds the menu with a new SearchView, so the open state is
        // taken again from isFocus, and the activity title is hidden while searching.
        if (isFocus) {//expand it if it is focused
            searchView.requestFocus();
            searchView.setIconified(false);
            MainActivity.txt_title.setVisibility(View.GONE);
        } else
            MainActivity.txt_title.setVisibility(View.VISIBLE);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.requestFocus();
                isFocus = true;
                // Rebuilds the menu so that the branch above hides the title.
                activity.invalidateOptionsMenu();
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchStr = "";
                isFocus = false;
                activity.invalidateOptionsMenu();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Online, a submit starts a fresh load for the query, then collapses the box while
                // keeping searchStr. Offline, a submit changes nothing, because offline search
                // filters while typing.
                if (Constant.settings.isOnline()) {
                    searchStr = query;
                    rowStart = 0;
                    items.clear();
                    fillGridView(searchStr);
                    isFocus = false;
                    activity.invalidateOptionsMenu();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Offline, each change reloads the first 30 matches straight into items on the UI
                // thread. setAdapter with rowStart 0 then builds a new adapter.
                if (isFocus && !Constant.settings.isOnline()) {
                    searchStr = newText;
                    rowStart = 0;
                    items.clear();
                    getKalaList(searchStr, items);
                    setAdapter(false);
                }
                return false;
            }
        });
        // SearchView holds a single close listener, so this one is the one that runs on close: it
        // also closes the search as the one above would. In online mode it empties the list and,
        // where onCreateView loads one, loads it again without the search.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchStr = "";
                isFocus = false;
                if (Constant.settings.isOnline()) {
                    rowStart = 0;
                    items.clear();
                    setAdapter(false);
                    if (MainActivity.stackCategory.lastElement().getId() != 0 || MainActivity.fillType == 1)
                        fillGridView(searchStr);
                }
                activity.invalidateOptionsMenu();
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the title changes made for searching so that the next screen shows a plain title.
        MainActivity.txt_title.setVisibility(View.VISIBLE);
        MainActivity.txt_title.setCompoundDrawables(null, null, null, null);
    }


    /**
     * The switches and spinner write the static filter values as soon as they change, but only the
     * Filter button saves them and reloads. Closing with the X leaves the changed values in memory
     * without reloading.
     */
    public void showFiltering() {
        Dialog dialog_filter = new Dialog(getActivity());
        dialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 21 and above get dialog_filtering, and older versions get the _v4 layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialog_filter.setContentView(R.layout.dialog_filtering);
        else
            dialog_filter.setContentView(R.layout.dialog_filtering_v4);
        dialog_filter.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_filter.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txt_title = dialog_filter.findViewById(R.id.txt_title);
        TextView txt_secondary_title = dialog_filter.findViewById(R.id.txt_secondary_title);
        TextView txt_show_limit = dialog_filter.findViewById(R.id.txt_show_limit);
        Button btn_filter = dialog_filter.findViewById(R.id.btn_filter);
        ImageButton imgB_close = dialog_filter.findViewById(R.id.imgB_close);
        Switch switch_stock = dialog_filter.findViewById(R.id.switch_stock);
        Switch switch_fav = dialog_filter.findViewById(R.id.switch_fav);
        Switch switch_recommended = dialog_filter.findViewById(R.id.switch_recommended);
        // Assigned for each new dialog; fillSpinner needs it set first.
        spinner_limit_show =dialog_filter.findViewById(R.id.spinner_limit_show);

        btn_filter.setBackground(activity.getResources().getDrawable(Constant.themeColor.getBtn_background()));

        txt_secondary_title.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_close_gray_20dp) /* left */, null /* top */,
                null /* right */, null /* bottom */);

        fillSpinner();
        // A Constant.settings.getShowStock() of 0 hides the stock switch, but the stored
        // stockState still goes to getKala.
        if (Constant.settings.getShowStock() == 0) {
            switch_stock.setVisibility(View.GONE);
        } else {
            switch_stock.setVisibility(View.VISIBLE);
        }
        // The switches are set before their listeners are attached below, so setting the current
        // state writes nothing back.
        if (stockState == 1)
            switch_stock.setChecked(true);
        else
            switch_stock.setChecked(false);
        if (show_fav == 1)
            switch_fav.setChecked(true);
        else
            switch_fav.setChecked(false);
        if (show_recommended == 1)
            switch_recommended.setChecked(true);
        else
            switch_recommended.setChecked(false);

        spinner_limit_show.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 is the text entry, which means no limit. Example: position 1 parses
                // "100", so showLimit becomes 100.
                if (position == 3) {
                    showLimit = -1;
                } else
                    showLimit = Integer.parseInt(spinnerArray.get(position));
                showLimitPos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imgB_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_filter.dismiss();
            }
        });
        switch_stock.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stockState = 1;
                } else
                    stockState = 0;
            }
        });
        switch_fav.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                show_fav = 1;
            } else
                show_fav = 0;
        });
        switch_recommended.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                show_recommended = 1;
            } else
                show_recommended = 0;
        });
        // saveSettings does not store show_fav or show_recommended, so those two last only while
        // the static fields do. The list then reloads from the first row without search text.
        btn_filter.setOnClickListener(v -> {
            saveSettings();
            rowStart = 0;
            items.clear();
            fillGridView("");
            dialog_filter.dismiss();
        });
        dialog_filter.show();
    }

    public void fillSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_limit_show.setAdapter(dataAdapter);
        // Reopens the spinner on the saved entry; the onItemSelected call that follows sets
        // showLimit again to match it.
        spinner_limit_show.setSelection(showLimitPos, true);

    }


    /**
     * Opens a dialog at the top of the screen without dimming the list behind it. Each option
     * resets the list through setSortState and loads again without search text. Settings are saved
     * on dismiss, which also covers closing without a choice.
     */
    public void showsortingPOP() {
        final Dialog dialog_sorting = new Dialog(getActivity());
        dialog_sorting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_sorting.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_sorting.setContentView(R.layout.dialog_sorting);
        dialog_sorting.getWindow().setGravity(Gravity.TOP);
        dialog_sorting.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_sorting.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final TextView txt_alphabet = dialog_sorting.findViewById(R.id.txt_alphabet);
        final TextView txt_manual_id = dialog_sorting.findViewById(R.id.txt_manual_id);
        final TextView txt_bestselling = dialog_sorting.findViewById(R.id.txt_bestselling);
        final TextView txt_bestbuying = dialog_sorting.findViewById(R.id.txt_bestbuying);
        final TextView txt_inexpensive = dialog_sorting.findViewById(R.id.txt_inexpensive);
        final TextView txt_expensive = dialog_sorting.findViewById(R.id.txt_expensive);

        txt_bestselling.setOnClickListener(v -> {
            sortState = 1;
            setSortState();
            fillGridView("");
            dialog_sorting.dismiss();
        });
        txt_bestbuying.setOnClickListener(v -> {
            sortState = 2;
            setSortState();
            fillGridView("");
            dialog_sorting.dismiss();
        });
        txt_inexpensive.setOnClickListener(v -> {
            sortState = 3;
            setSortState();
            fillGridView("");
            dialog_sorting.dismiss();
        });
        txt_expensive.setOnClickListener(v -> {
            sortState = 4;
            setSortState();
            fillGridView("");
            dialog_sorting.dismiss();
        });
        txt_alphabet.setOnClickListener(v -> {
            sortState = 7;
            setSortState();
            fillGridView("");
            dialog_sorting.dismiss();
        });
        txt_manual_id.setOnClickListener(v -> {
            sortState = 8;
            setSortState();
            fillGridView("");
            dialog_sorting.dismiss();
        });
        dialog_sorting.setOnDismissListener(dialog -> saveSettings());
        dialog_sorting.show();
    }

    /**
     * Starts a fresh list and shows the label for sortState; a value not listed keeps the previous
     * label. The checkbox is brought into line with viewType, and setChecked with an unchanged
     * value calls no listener.
     */
    public void setSortState() {
        rowStart = 0;
        items.clear();
        switch (sortState) {
            case 1:
                txt_sortState.setText(R.string.sort_best_seller);
                break;
            case 2:
                txt_sortState.setText(R.string.sort_best_buyer);
                break;
            case 3:
                txt_sortState.setText(R.string.sort_cheapest);
                break;
            case 4:
                txt_sortState.setText(R.string.sort_expensive);
                break;
            case 7:
                txt_sortState.setText(R.string.alphabet);
                break;
            case 8:
                txt_sortState.setText(R.string.manual_code);
                break;
        }
        if (viewType == 0)
            chkB_view_type.setChecked(false);
        else
            chkB_view_type.setChecked(true);

    }

    public void saveSettings() {
        // Keys are stored in the private "editor" preferences file; restoreSettings reads the same
        // keys.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("editor", Context.MODE_PRIVATE).edit();
        editor.putInt("stockState", stockState);
        editor.putInt("showLimitPos", showLimitPos);
        editor.putInt("showLimit", showLimit);
        editor.putInt("sortState", sortState);
        editor.putInt("viewType", viewType);
        editor.apply();
    }

    public void restoreSettings() {
        //restore filter, sort and view states
        SharedPreferences restoreSetting = getActivity().getSharedPreferences("editor", Context.MODE_PRIVATE);
        stockState = restoreSetting.getInt("stockState", 0);
        showLimitPos = restoreSetting.getInt("showLimitPos", 0);
        showLimit = restoreSetting.getInt("showLimit", -1);
        sortState = restoreSetting.getInt("sortState", Constant.settings.getDefaultSortState());
        viewType = restoreSetting.getInt("viewType", 0);
        setSortState();

    }

    @Override
    public void onResume() {
        MyApplication.getInstance().trackScreenView("Product Fragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The grid manager set in onCreateView is a LinearLayoutManager. The saved position is
            // -1 when no row is fully visible.
            LinearLayoutManager layoutManager= ((LinearLayoutManager) recyclerView.getLayoutManager());
            // Stored through Settings under "lastFirstVisiblePosition"; any error is only printed.
            int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            Settings settings=new Settings(activity);
            settings.saveData("lastFirstVisiblePosition",firstVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Only the search text and the recommended flag are reset. Other static values stay until
        // the next onCreateView or restoreSettings.
        searchStr = "";
        show_recommended = 0;//Reset it everytime
        super.onDestroy();
    }

    /**
     * Lists the categories whose parent is the top of stackCategory, using tools.filterList with
     * -1 as its second argument, and sets them in a new AdapterSecondaryGroup. Its flag is true
     * for category type 1. With an empty stack, the current adapter stays.
     */
    public static void fillChildCategory(Context context) {
        if (MainActivity.stackCategory.size() > 0) {
            itemCategoriesChild =
                    tools.filterList(MainActivity.stackCategory.lastElement().getId(), -1, Constant.itemsCategory);
            adapterGroup = new AdapterSecondaryGroup(context,
                    itemCategoriesChild, Constant.settings.getCategoryType() == 1);

            recyclerView_group.setAdapter(adapterGroup);
        }
    }
}
