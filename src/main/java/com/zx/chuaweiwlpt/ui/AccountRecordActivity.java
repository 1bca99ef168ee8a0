/*
 * Shows one month of account records as a paged list, filtered by a money type and a business type
 * chosen in picker dialogs. onCreate creates an AccountRecordPresenter with this activity as its
 * callback. initViews then sets the shown year and month from the clock and builds the date
 * string. After that the first loadRecords runs. Each load packs the current filters, date and
 * page into an AccountRecordInfo and hands it, with the same records list the adapter reads, to
 * the presenter. The presenter answers through onLoadSuccess, onLoadFailed, setHasMore, setCanLoad
 * and hideLoadingFooter. Changing the month or a filter clears records, resets page to 1 and
 * reloads, while pull gestures and the last-row link ask for the next page.
 */
package com.zx.chuaweiwlpt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.AccountRecordInfo;
import com.zx.chuaweiwlpt.bean.ExpenseCalenderItem;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.LoadStateCallback;
import com.zx.chuaweiwlpt.ui.presenter.AccountRecordPresenter;
import com.zx.chuaweiwlpt.utils.DateUtil;
import com.zx.chuaweiwlpt.utils.DecimalUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.BussinessTypePicker;
import com.zx.chuaweiwlpt.widget.addresspicker.MoneyTypePicker;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One click listener serves the month arrows, filter rows, error page, title-bar back button and
 * the picker dialog buttons, and the pull view calls back here for header and footer gestures.
 */
public class AccountRecordActivity extends BaseActivity implements View.OnClickListener,
        LoadStateCallback,
        PullToRefreshView.OnFooterPrepareToRefreshListener, PullToRefreshView.OnFooterRefreshListener
        , PullToRefreshView.OnHeaderPrepareToRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private TextView moneyTypeText;
    private TextView businessTypeText;
    private PickerDialog moneyTypeDialog;
    private PickerDialog businessTypeDialog;
    /**
     * Maps each picker label to the code sent as costType; it is replaced each time the money type
     * dialog opens, before confirm reads it.
     */
    private Map<String, String> moneyTypeMap;
    private Map<String, String> businessTypeMap;
    /**
     * Business type code sent with each request; it stays null, and is sent as null, until a
     * business type is confirmed.
     */
    private String adbType;
    /**
     * Year followed by the two-digit month from formatMonth, so month 3 gives the year then "03";
     * rebuilt on every month change.
     */
    private String date;
    /**
     * Money type code sent with each request; null until a money type is confirmed.
     */
    private String costType;
    private boolean canLoad = true;//是否可以点击加载数据
    // whether another page can be loaded
    private boolean hasMore = false;
    /**
     * year and month are the month on screen; currentDate holds the year and month at startup and
     * is the upper bound the add-month button checks.
     */
    private int year;
    private int month;
    private int[] currentDate;
    private PullToRefreshView pullRefreshView;
    private BussinessTypePicker businessTypePicker;
    private AccountRecordPresenter presenter;

    private ListView listView;
    private RecordAdapter adapter;
    // 0/1: loading, 3: error, 4: empty, 5: list
    private int pageState = 0;
    private List<ExpenseCalenderItem> records = new ArrayList<>();
    /**
     * One-based page number sent with each request; every change of month or filter and every
     * header refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Each item's amount is divided by this before it is formatted for display.
     */
    private float amountDivisor = 100.0f;
    /**
     * Holder of the row bound most recently by the adapter; null until the first row is bound.
     */
    private ViewHolder holder = null;
    private TextView currentYearText;
    private TextView currentMonthText;
    private LinearLayout addMonthLayout;
    private LinearLayout subtractMonthLayout;
    private LinearLayout moneyTypeLayout;
    private LinearLayout businessTypeLayout;
    private FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private FrameLayout emptyLayout;
    private MoneyTypePicker moneyTypePicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, whose findViewById calls read this layout.
        setContentView(R.layout.activity_account_record);
        setupTitleBar(0, this, getString(R.string.account_record), "", null);
        presenter = new AccountRecordPresenter(this, this);
        initViews();
        // Runs after initViews because the request needs the date built there; adbType and
        // costType are still null, so the first load has no type filters.
        loadRecords();
    }

    /**
     * Looks up the views, wires the pull and click listeners and sets the adapter. It also fixes
     * currentDate, year, month and date from the current time.
     */
    private void initViews() {
        currentYearText = (TextView) findViewById(R.id.accountrecord_current_year);
        currentMonthText = (TextView) findViewById(R.id.accountrecord_current_month);
        moneyTypeText = (TextView) findViewById(R.id.accountrecord_money_type_text);
        businessTypeText = (TextView) findViewById(R.id.accountrecord_business_type_text);
        addMonthLayout = (LinearLayout) findViewById(R.id.accountrecord_add_month_ll);
        subtractMonthLayout = (LinearLayout) findViewById(R.id.accountrecord_subtract_month_ll);
        moneyTypeLayout = (LinearLayout) findViewById(R.id.accountrecord_money_type_ll);
        businessTypeLayout = (LinearLayout) findViewById(R.id.accountrecord_business_type_ll);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setOnHeaderPrepareToRefreshListener(this);
        pullRefreshView.setOnFooterPrepareToRefreshListener(this);

        listView = (ListView) findViewById(R.id.listview);
        errorLayout = (FrameLayout) findViewById(R.id.pageError);
        loadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
        emptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);

        errorLayout.setOnClickListener(this);
        moneyTypeLayout.setOnClickListener(this);
        businessTypeLayout.setOnClickListener(this);
        addMonthLayout.setOnClickListener(this);
        subtractMonthLayout.setOnClickListener(this);

        // Element 0 is used as the year and element 1 as the month throughout this class.
        currentDate = DateUtil.getYearMonth(System.currentTimeMillis());

        currentYearText.setText(currentDate[0] + "");
        currentMonthText.setText(currentDate[1] + "");
        year = currentDate[0];
        month = currentDate[1];
        date = year + formatMonth(month);
    }

    /**
     * Chooses the empty page (4) or the list (5) by whether records holds anything, then redraws
     * the list from it.
     */
    @Override
    public void onLoadSuccess() {
        if (records.size() == 0) {
            pageState = 4;
        } else {
            pageState = 5;
        }
        updateStateViews();
        adapter.notifyDataSetChanged();
    }

    /**
     * On a failed load an empty list shows the error page, since nothing was loaded; any records
     * already held keep the list visible.
     */
    @Override
    public void onLoadFailed() {
        // A failed load-more steps the page back, so the next one asks for that page again.
        if (page > 1) {
            page--;
        }
        if (records.size() == 0) {
            pageState = 3;
        } else {
            pageState = 5;
        }
        updateStateViews();
    }

    /**
     * Hides the spinner on the last-bound row, the one LoadMoreClickListener shows before a
     * load-more request.
     */
    @Override
    public void hideLoadingFooter() {
        if (holder != null) {
            holder.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    @Override
    public void onHeaderPrepareToRefresh(PullToRefreshView view) {
        if (holder != null)
            holder.loadMoreText.setVisibility(View.GONE);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        pullRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (records != null && records.size() > 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                loadRecords();
                pullRefreshView.resetHeader();
            }
        }, 1000);
    }


    @Override
    public void onFooterPrepareToRefresh(PullToRefreshView view) {
        if (holder != null)
            holder.loadMoreText.setVisibility(View.GONE);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        pullRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    page++;
                    loadRecords();
                } else {
                    UIUtils.showToast("没有数据了！");
                }
                pullRefreshView.resetFooter();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moving back from January wraps to December of the year before, e.g. month 1 becomes
            // month 12 with year minus one. The year text is only rewritten when the year changes.
            case R.id.accountrecord_subtract_month_ll:
                if (canLoad) {
                    if (month == 1) {
                        year--;
                        month = 12;
                        currentYearText.setText(year + "");
                    } else {
                        month--;
                    }
                    currentMonthText.setText(month + "");
                    date = year + formatMonth(month);

                    // canLoad blocks month changes while a load runs; setCanLoad sets it again once
                    // the presenter reports.
                    canLoad = false;
                    records.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    loadRecords();
                } else {
                    Toast.makeText(this, "数据正在加载中", Toast.LENGTH_SHORT).show();
                }
                break;
            // Stops at the startup month: with currentDate at month 5 of the same year, a shown
            // month 5 gives the toast, while a shown month 4 becomes 5.
            case R.id.accountrecord_add_month_ll:
                if (canLoad) {
                    if (year > currentDate[0] || (year == currentDate[0] && month >= currentDate[1])) {
                        Toast.makeText(this, "不能加载超过" + currentDate[0] + "年" + currentDate[1] + "月的数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // December wraps to January of the next year, mirroring the subtract
                        // branch.
                        if (month == 12) {
                            year++;
                            month = 1;
                            currentYearText.setText(year + "");
                        } else {
                            month++;
                        }
                        currentMonthText.setText(month + "");
                        date = year + formatMonth(month);
                        canLoad = false;
                        records.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadRecords();
                    }
                } else {
                    Toast.makeText(this, "数据正在加载中", Toast.LENGTH_SHORT).show();
                }
                break;
            // The dialog's buttons must be wired and moneyTypePicker assigned by
            // setupMoneyTypePicker before its label-to-code map can be read.
            case R.id.accountrecord_money_type_ll:
                moneyTypeDialog = PickerDialogs.show(this, R.layout.net_money_type_picker);
                setupMoneyTypePicker(moneyTypeDialog);
                moneyTypeMap = moneyTypePicker.getMapValue();
                break;
            case R.id.accountrecord_business_type_ll:
                businessTypeDialog = PickerDialogs.show(this, R.layout.net_bussiness_type_picker);
                setupBusinessTypePicker(businessTypeDialog);
                businessTypeMap = businessTypePicker.getMapValue();
                break;
            // The error page only shows when records is empty, so retrying from page 1 needs no
            // clear.
            case R.id.pageError:
                page = 1;
                loadRecords();
                break;
            case R.id.leftLL:
                finish();
                break;
            case R.id.bussiness_type_picker_cancel:
                businessTypeDialog.dismiss();
                break;
            // The code is looked up by the picker's label, so a label missing from the map sets
            // adbType to null and drops the filter. Filter changes do not check canLoad.
            case R.id.bussiness_type_picker_confirm:
                businessTypeDialog.dismiss();
                businessTypeText.setText(businessTypePicker.getSelectedText());
                adbType = businessTypeMap.get(businessTypePicker.getSelectedText());
                records.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadRecords();
                break;
            case R.id.money_type_picker_cancel:
                moneyTypeDialog.dismiss();
                break;
            // Same flow as the business confirm: look up the code by label, show the label, then
            // reload from page 1.
            case R.id.money_type_picker_confirm:
                moneyTypeDialog.dismiss();
                costType = moneyTypeMap.get(moneyTypePicker.getSelectedText());
                moneyTypeText.setText(moneyTypePicker.getSelectedText());
                LogUtil.debug("AccountRecordActivity", "costType:" + costType);
                records.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadRecords();
                break;
        }
    }


    /**
     * Finds the picker and its two buttons inside the dialog content and routes both buttons to
     * onClick, where their ids pick the cancel or confirm branch.
     */
    private void setupMoneyTypePicker(PickerDialog dialog) {
        View v = dialog.getContentView();
        TextView clearText = (TextView) v.findViewById(R.id.money_type_picker_cancel);
        TextView determine = (TextView) v.findViewById(R.id.money_type_picker_confirm);
        moneyTypePicker = (MoneyTypePicker) v.findViewById(R.id.money_type_picker);

        clearText.setOnClickListener(this);
        determine.setOnClickListener(this);
    }

    /**
     * Same wiring as setupMoneyTypePicker, for the business type dialog and its picker.
     */
    private void setupBusinessTypePicker(PickerDialog dialog) {
        View v = dialog.getContentView();
        TextView clearText = (TextView) v.findViewById(R.id.bussiness_type_picker_cancel);
        TextView determine = (TextView) v.findViewById(R.id.bussiness_type_picker_confirm);
        businessTypePicker = (BussinessTypePicker) v.findViewById(R.id.bussiness_type_picker);

        clearText.setOnClickListener(this);
        determine.setOnClickListener(this);
    }

    /**
     * Pads months 1 to 9 with a zero, e.g. 3 becomes "03", while 10 to 12, and any value below 1,
     * are returned unpadded.
     */
    private static String formatMonth(int month) {
        return month < 10 && month > 0 ? "0" + month : "" + month;
    }


    /**
     * Builds a fresh request from the current fields each time, so a call made after changing
     * page, date or a filter sends the new values.
     */
    private void loadRecords() {
        AccountRecordInfo info = new AccountRecordInfo();
        info.setAdbType(adbType);
        info.setCostType(costType);
        info.setDate(date);
        info.setPage(page);
        presenter.loadRecords(info, records);
    }

    /**
     * States 0/1, 3, 4 and 5 each show exactly one of the four views. INVISIBLE keeps the hidden
     * views' space in the layout.
     */
    private void updateStateViews() {
        loadingLayout.setVisibility(pageState == 0 || pageState == 1
                ? View.VISIBLE : View.INVISIBLE);
        errorLayout.setVisibility(pageState == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyLayout.setVisibility(pageState == 4 ? View.VISIBLE : View.INVISIBLE);
        listView.setVisibility(pageState == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Handles a tap on the load-more link in the last row. When more pages exist it advances the
     * page, shows that row's spinner and loads. The link is hidden whether or not a load starts.
     */
    class LoadMoreClickListener implements View.OnClickListener {
        private ViewHolder holder;

        LoadMoreClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (hasMore) {
                page++;
                holder.loadingLayout.setVisibility(View.VISIBLE);
                loadRecords();
            } else {
                UIUtils.showToast("没有数据了！");
            }
            holder.loadMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads records directly, so every change to that list must be followed by
     * notifyDataSetChanged. getItem returns null and getItemId returns 0 for every position.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView != null) {
                // holder is a field and is overwritten on every bind, so hideLoadingFooter and the
                // prepare callbacks act on whichever row was bound last, not on a chosen row.
                holder = (ViewHolder) convertView.getTag();
            } else {
                // A view is only inflated when no recycled view is passed in, and its holder is
                // kept in the tag for reuse.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_account_record_item, null);
                holder = new ViewHolder();
                holder.loadMoreText = (TextView) convertView.findViewById(R.id.clickLoadMoreTV);
                holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.clickLoadingLL);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.accountRecordImgIV);
                holder.titleTimeLayout = (LinearLayout) convertView.findViewById(R.id.accountRecordTitleTimeLL);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemRL);
                holder.titleTimeText = (TextView) convertView.findViewById(R.id.accountRecordTitleTimeTV);
                holder.titleText = (TextView) convertView.findViewById(R.id.itemTitleTV);
                holder.stateText = (TextView) convertView.findViewById(R.id.itemStateTV);
                holder.timeText = (TextView) convertView.findViewById(R.id.itemTimeTV);
                holder.unitText = (TextView) convertView.findViewById(R.id.recordeInfoUnitTV);
                holder.infoText = (TextView) convertView.findViewById(R.id.recordeInfoTV);
                convertView.setTag(holder);
            }
            ExpenseCalenderItem expenseCalenderItem = records.get(position);
            // The spinner is hidden on every bind so a recycled view does not carry it over from
            // an earlier row.
            holder.loadingLayout.setVisibility(View.GONE);
            // The load-more link is shown whenever the last row is bound; every other row hides it.
            if (position == records.size() - 1) {
                holder.loadMoreText.setVisibility(View.VISIBLE);
                holder.loadMoreText.setOnClickListener(new LoadMoreClickListener(holder));
            } else {
                holder.loadMoreText.setVisibility(View.GONE);
            }

            String titleTimeString = expenseCalenderItem.getTitleDateString();

            // Only items without a title date string are drawn as records; the else branch shows
            // them as bare header rows.
            if (titleTimeString == null) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(expenseCalenderItem.getSubjectName());
                // The amount string is parsed here. A positive value gets the first arrow and red
                // text, while zero or negative gets the second arrow and the other color. A null
                // or non-numeric amount makes the parse throw.
                boolean isAdd = (Double.parseDouble(expenseCalenderItem.getAmount()) > 0) ? true : false;
                if (isAdd) {
                    holder.arrowImage.setBackgroundResource(R.drawable.wallet_arrow1);
                    holder.infoText.setTextColor(UIUtils.getColorRes(R.color.red));
                    holder.unitText.setTextColor(UIUtils.getColorRes(R.color.red));
                } else {
                    holder.arrowImage.setBackgroundResource(R.drawable.wallet_arrow2);
                    holder.infoText.setTextColor(getResources().getColor(R.color.map_good_owner));
                    holder.unitText.setTextColor(getResources().getColor(R.color.map_good_owner));
                }

                expenseCalenderItem.getSubjectName();

                holder.unitText.setVisibility(View.GONE);

                // The amount is divided as a float and formatted, e.g. "1250" becomes 12.5 before
                // formatPriceText.
                String money = DecimalUtil.formatPriceText(String.valueOf(Float.valueOf(expenseCalenderItem.getAmount()) / amountDivisor));
                holder.infoText.setText(money);
                String createDateString = expenseCalenderItem.getCreateTime();
                // createTime is parsed with the full date-time pattern and shown with the shorter
                // month-day-time pattern.
                holder.timeText.setText(DateUtil.convertDateFormat(UIUtils.getStringRes(R.string.yyyy_mm_dd_hh_mm), createDateString, UIUtils.getStringRes(R.string.mm_dd_hh_mm)));

                // The day header is shown when this record's day differs from the record above. If
                // the row above is a header row, or this is position 0, lastDateString stays empty
                // and the header shows.
                String lastDateString = "";
                if ((position - 1 >= 0)) {
                    String beforeDateString = records.get(position - 1).getTitleDateString();
                    if (beforeDateString == null) {
                        String lastCreateDateString = records.get(position - 1).getCreateTime();
                        lastDateString = DateUtil.convertDateFormat(UIUtils.getStringRes(R.string.yyyy_mm_dd_hh_mm), lastCreateDateString, UIUtils.getStringRes(R.string.yyyy_mm_dd));
                    }
                }
                String currentDateString = DateUtil.convertDateFormat(UIUtils.getStringRes(R.string.yyyy_mm_dd_hh_mm), createDateString, UIUtils.getStringRes(R.string.yyyy_mm_dd));
                // Two records on the same day give equal day strings, so the second one hides its
                // header.
                if (!lastDateString.equals(currentDateString)) {
                    holder.titleTimeLayout.setVisibility(View.VISIBLE);
                    holder.titleTimeText.setText(currentDateString);
                } else {
                    holder.titleTimeLayout.setVisibility(View.GONE);
                }
            } else {
                // Header rows show only the title date; the record layout is hidden because
                // recycled views may have it visible.
                holder.titleTimeText.setText(titleTimeString);
                holder.titleTimeLayout.setVisibility(View.VISIBLE);
                holder.itemLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById. It also carries the
     * load-more link and spinner, which only the last row shows.
     */
    class ViewHolder {
        TextView loadMoreText;
        TextView titleText;
        RelativeLayout itemLayout;
        LinearLayout titleTimeLayout;
        TextView titleTimeText;
        TextView stateText;
        TextView timeText;
        ImageView arrowImage;
        TextView infoText;
        TextView unitText;
        LinearLayout loadingLayout;
    }
}
