/*
 * Builds the customer home screen. onCreateView inflates the layout, initViews looks up the views
 * and sends their clicks to one handler, and loadData then starts two independent ApiClient
 * requests, one for the office list and one for the notice list. The parsed results are stored in
 * the officeTypes and notices fields, which onClick, the notice row listener and
 * NotificationAdapter read later. Both callbacks stop early once the fragment is no longer added.
 * Clicks open other activities: an office tile opens a doctor search for that office's name, and a
 * notice row opens a detail screen for that notice's id.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.NotificationBean;
import com.solnera.e_clinicapp.base.bean.OfficeType;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.activity.NotifyDetailActivity;
import com.solnera.e_clinicapp.customer.activity.OfficeSearchDoctorActivity;
import com.solnera.e_clinicapp.customer.activity.RecommendExpertActivity;
import com.solnera.e_clinicapp.customer.activity.SearchDoctorActivity;
import com.solnera.e_clinicapp.customer.view.ConsultationDialog;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab. The six fixed office tiles show, in order, entries 0 to 5 of the fetched office list;
 * a tile past the list's end stays empty.
 * The notice list below is sized to show every row at once.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * Inflated in onCreateView. Every view lookup goes through it, so initViews must not run
     * before inflation.
     */
    private View rootView;

    private Button consultationButton;
    private RelativeLayout gynecologyLayout;
    private RelativeLayout obstericsLayout;
    private RelativeLayout dentistryLayout;
    private RelativeLayout surgeryLayout;
    private RelativeLayout medicineLayout;
    private RelativeLayout pediatricsLayout;
    private TextView moreButton;
    private ListView noticeList;
    private ImageView searchButton;
    /**
     * Shared by the notice row listener and openOffice. Each click overwrites it before starting
     * an activity.
     */
    private Intent intent;
    private Gson gson = new Gson();
    /**
     * Replaced as a whole by the parse result in the notice callback rather than filled in place.
     * The adapter and the row listener read this field on every call, so they always see the
     * latest list.
     */
    private List<NotificationBean> notices;
    /**
     * Created once in loadData. It holds no list of its own and reads the outer notices field.
     */
    private NotificationAdapter noticeAdapter;

    private ImageView officeImage1;
    private ImageView officeImage2;
    private ImageView officeImage3;
    private ImageView officeImage4;
    private ImageView officeImage5;
    private ImageView officeImage6;
    private TextView officeName1;
    private TextView officeName2;
    private TextView officeName3;
    private TextView officeName4;
    private TextView officeName5;
    private TextView officeName6;

    /**
     * Stays null until the office request succeeds. onClick checks both null and size before
     * indexing.
     */
    private List<OfficeType> officeTypes;

    /**
     * Finds the views inside rootView and sends the clicks of the consultation button, the search
     * icon, the six office tiles and the more link to onClick. Notice rows get their own item
     * listener.
     */
    private void initViews(){
        consultationButton = (Button) rootView.findViewById(R.id.btn_online_consultation);
        gynecologyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gynecology);
        obstericsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gynecology_obsterics);
        dentistryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dentistry);
        surgeryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_surgery);
        medicineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_medicine);
        pediatricsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pediatrics);
        moreButton = (TextView) rootView.findViewById(R.id.tv_home_more);

        noticeList = (ListView) rootView.findViewById(R.id.lv_home_notice);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_home_search);

        officeImage1 = (ImageView) rootView.findViewById(R.id.iv_img1);
        officeImage2 = (ImageView) rootView.findViewById(R.id.iv_img2);
        officeImage3 = (ImageView) rootView.findViewById(R.id.iv_img3);
        officeImage4 = (ImageView) rootView.findViewById(R.id.iv_img4);
        officeImage5 = (ImageView) rootView.findViewById(R.id.iv_img5);
        officeImage6 = (ImageView) rootView.findViewById(R.id.iv_img6);
        officeName1 = (TextView) rootView.findViewById(R.id.tv_office_name1);
        officeName2 = (TextView) rootView.findViewById(R.id.tv_office_name2);
        officeName3 = (TextView) rootView.findViewById(R.id.tv_office_name3);
        officeName4 = (TextView) rootView.findViewById(R.id.tv_office_name4);
        officeName5 = (TextView) rootView.findViewById(R.id.tv_office_name5);
        officeName6 = (TextView) rootView.findViewById(R.id.tv_office_name6);

        consultationButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        gynecologyLayout.setOnClickListener(this);
        obstericsLayout.setOnClickListener(this);
        dentistryLayout.setOnClickListener(this);
        surgeryLayout.setOnClickListener(this);
        medicineLayout.setOnClickListener(this);
        pediatricsLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Row positions match notices indexes one to one, because the adapter shows that same list
        // in order.
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                intent = new Intent();
                intent.setClass(getContext(), NotifyDetailActivity.class);
                // Only the notice id is passed, under the key "id".
                intent.putExtra("id", notices.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Passes the office's display name, not an id, under the key "office".
     */
    private void openOffice(String name){
        intent = new Intent(getActivity(), OfficeSearchDoctorActivity.class);
        intent.putExtra("office", name);
        startActivity(intent);
    }

    /**
     * Creates an empty list and an unattached adapter up front. The adapter is attached only after
     * a non-empty notice list arrives.
     */
    private void loadData(){
        notices = new ArrayList<NotificationBean>();
        noticeAdapter = new NotificationAdapter();

        //热门科室
        ApiClient.getInstance().fetchOffices(new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The response can arrive after the fragment is detached. At that point getContext
                // may return null and the views are no longer shown, so the result is dropped.
                if(!isAdded()) return;
                JsonUtils<OfficeType> utils = new JsonUtils<OfficeType>();
                // A null or empty parse result skips the whole block and leaves all six tiles as
                // laid out.
                officeTypes = utils.parseList(response, OfficeType.class);
                if(officeTypes != null && officeTypes.size() > 0){
                    // The image URL is built by prefixing the host to the office's img path.
                    SimpleImageLoader.loadUrlImage(getContext(), "http://203.0.113.1/"+officeTypes.get(0).getImg(), officeImage1);
                    officeName1.setText(officeTypes.get(0).getName());

                    // Each size check stops before an index that does not exist. For example, with
                    // 3 entries tiles 1 to 3 are filled and the method returns at size == 3,
                    // before it reads index 3. With more than six entries only the first six are
                    // used.
                    if(officeTypes.size() == 1) return;
                    SimpleImageLoader.loadUrlImage(getContext(), "http://203.0.113.1/"+officeTypes.get(1).getImg(), officeImage2);
                    officeName2.setText(officeTypes.get(1).getName());

                    if(officeTypes.size() == 2) return;
                    SimpleImageLoader.loadUrlImage(getContext(), "http://203.0.113.1/"+officeTypes.get(2).getImg(), officeImage3);
                    officeName3.setText(officeTypes.get(2).getName());

                    if(officeTypes.size() == 3) return;
                    SimpleImageLoader.loadUrlImage(getContext(), "http://203.0.113.1/"+officeTypes.get(3).getImg(), officeImage4);
                    officeName4.setText(officeTypes.get(3).getName());

                    if(officeTypes.size() == 4) return;
                    SimpleImageLoader.loadUrlImage(getContext(), "http://203.0.113.1/"+officeTypes.get(4).getImg(), officeImage5);
                    officeName5.setText(officeTypes.get(4).getName());

                    if(officeTypes.size() == 5) return;
                    SimpleImageLoader.loadUrlImage(getContext(), "http://203.0.113.1/"+officeTypes.get(5).getImg(), officeImage6);
                    officeName6.setText(officeTypes.get(5).getName());
                }
            }

            @Override
            public void onFailure(String message) {
                if(!isAdded()) return;
                Toast.makeText(getContext(), "获取热门科室失败", Toast.LENGTH_SHORT).show();
            }
        });
        ApiClient.getInstance().fetchAttentionList(new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(!isAdded()) return;
                JsonUtils<NotificationBean> utils = new JsonUtils<NotificationBean>();
                notices = utils.parseList(response, NotificationBean.class);
                // With an empty list no adapter is set and the ListView stays empty.
                if(notices.size() > 0){
                    noticeList.setAdapter(noticeAdapter);
                    // Must follow setAdapter, because setListViewHeight reads the adapter back
                    // from the ListView.
                    setListViewHeight(noticeList);
                }
            }

            @Override
            public void onFailure(String message) {
                if(!isAdded()) return;
                Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets a fixed height that fits every row, so the list shows all notices at once without
     * scrolling inside itself. Each row is built and measured, the heights are summed, and the
     * dividers between rows are added. For example, 3 rows of 60 px with a 2 px divider give 180 +
     * 2 × 2 = 184 px. The only caller here passes a list with at least one row.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
                // Passing null as convertView makes the adapter inflate a new row for each
                // position, so this measuring pass recycles nothing.
                View listItem = listAdapter.getView(i, null, listView);
                // 0 is MeasureSpec.UNSPECIFIED with size 0 in both directions, so each row reports
                // its natural size.
                listItem.measure(0, 0); //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // n rows have n - 1 dividers between them.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));    //listView.getDividerHeight()获取子项间分隔符占用的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Each office layout maps to a fixed index (gynecology 0 … pediatrics 5), the same index its
     * tile was filled from. A tile whose entry has not arrived (list not loaded yet, or shorter)
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_online_consultation:
                new ConsultationDialog(getActivity()).show();
                break;
            case R.id.rl_gynecology:
                if(officeTypes != null && officeTypes.size() > 0) openOffice(officeTypes.get(0).getName());
                break;
            case R.id.rl_gynecology_obsterics:
                if(officeTypes != null && officeTypes.size() > 1) openOffice(officeTypes.get(1).getName());
                break;
            case R.id.rl_dentistry:
                if(officeTypes != null && officeTypes.size() > 2) openOffice(officeTypes.get(2).getName());
                break;
            case R.id.rl_surgery:
                if(officeTypes != null && officeTypes.size() > 3) openOffice(officeTypes.get(3).getName());
                break;
            case R.id.rl_medicine:
                if(officeTypes != null && officeTypes.size() > 4) openOffice(officeTypes.get(4).getName());
                break;
            case R.id.rl_pediatrics:
                if(officeTypes != null && officeTypes.size() > 5) openOffice(officeTypes.get(5).getName());
                break;
            case R.id.iv_home_search:
                startActivity(new Intent(getActivity(), SearchDoctorActivity.class));
                break;
            case R.id.tv_home_more:
                startActivity(new Intent(getActivity(), RecommendExpertActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        // Runs after initViews, because both callbacks write into views looked up there.
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Reads the outer notices field on every call, so reassigning that field changes what the list
     * shows without a new adapter. Item ids are just positions.
     */
    public class NotificationAdapter extends BaseAdapter {
        public NotificationBean getNotification(int position) {
            return notices.get(position);
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return getNotification(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                // Inflated with a null parent. Rows are reused through convertView after the first
                // pass.
                convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_home_notice, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_notice_title);
                // The holder is kept in the tag so a recycled row can skip findViewById.
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            NotificationBean notification = getNotification(position);
            // A null entry leaves the title as it was. On a recycled row that is the previous
            // row's title.
            if(notification != null){
                holder.titleView.setText(notification.getTitle());
            }

            return convertView;
        }
    }

    private static class ViewHolder {
        TextView titleView;
    }
}
