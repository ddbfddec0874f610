/*
 * Lets the user pick one target from the names passed in allTargets, each shown in a row with a
 * radio button. selectPosition holds the single chosen row, and the adapter checks only that row
 * when it draws. The row equal to the incoming target text is chosen at start. Confirm returns the
 * chosen name, or an empty string, under "target" with RESULT_OK; the toolbar arrow closes without
 * a result.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dalrivik.nuclear.fissionyield.bean.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目标核
 */
public class Select_Target extends AppCompatActivity {
    //toolbar
    private Toolbar toolbar;
    //listview
    private List<Target> namesList;
    private ListView mListView;
    private Button btn_accept;
    private TextView tv_target;
    /**
     * -1 means no row is chosen, so no radio button is checked.
     */
    private int selectPosition=-1;
    /**
     * Stays null until a row matches or is tapped; confirm then sends an empty target.
     */
    private Target selectTarget;
    private ArrayList<String> allTargets;//所有的target

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__target);

        toolbar = (Toolbar) findViewById(R.id.head_toolbar);
        // Closing here sets no result, so the caller receives null data.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_target=(TextView) findViewById(R.id.target);
        Bundle extras = getIntent().getExtras();
        // Must be read before initDatas, which compares each name with it.
        Maintarget = extras.getString("target");

        allTargets = extras.getStringArrayList("allTargets");
        //填充数据
        initView();
        initDatas();

        btn_accept = (Button) findViewById(R.id.bt_confirm);
        btn_accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if(selectTarget!=null) {
                    bundle.putString("target", selectTarget.getTargetname());
                }else{
                    bundle.putString("target", "");
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //初始化视图
    private void initView() {
        mListView = (ListView) findViewById(R.id.id_myList);
    }

    /**
     * Target text from the caller, compared with each name exactly, case included.
     */
    String Maintarget;


    //初始化数据
    private void initDatas() {
        namesList=new ArrayList<>();

        int allTargetsIndex=0;
        // If a name appears more than once, the last match wins, since each match overwrites the
        // selection.
        for(String s:allTargets){
            Target t=new Target(s);
            namesList.add(t);
            System.out.println(s+":"+Maintarget);
            if(s.equals(Maintarget)){
                selectPosition=allTargetsIndex;
                selectTarget=namesList.get(allTargetsIndex);
                tv_target.setText("Target:" + selectTarget.getTargetname());
            }
            allTargetsIndex++;
        }
        MyAdapter myAdapter = new MyAdapter(Select_Target.this,namesList);
        mListView.setAdapter(myAdapter);

        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // selectPosition is set before notifyDataSetChanged so the redraw checks
                        // the tapped row and clears the rest.
                        selectPosition = position;
                        myAdapter.notifyDataSetChanged();
                        selectTarget=namesList.get(position);
                        tv_target.setText("Target:" + selectTarget.getTargetname());
                    }
                });

    }

    /**
     * 自定义适配器
     */

    public class MyAdapter extends BaseAdapter {
        /**
         * Holds the same list object as namesList.
         */
        List<Target> targetsList;
        Context context;
        LayoutInflater mInflater;

        public MyAdapter(Context context,List<Target> targetsList){
            this.context = context;
            this.targetsList = targetsList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return targetsList.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its child views are
            // kept in a holder stored as the tag.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.adapter_item, parent, false);
                holder=new ViewHolder();
                holder.name=(TextView) convertView.findViewById(R.id.id_name);
                holder.select=(RadioButton) convertView.findViewById(R.id.id_select);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }

            holder.name.setText(targetsList.get(position).getTargetname());
            // The check state is set on every call because a recycled row keeps the state of the
            // row it showed before.
            if (selectPosition == position) {
                holder.select.setChecked(true);
            } else {
                holder.select.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Inside this activity this member class is what ViewHolder refers to, not the top-level class
     * of that name.
     */
    public class ViewHolder{
        TextView name;
        RadioButton select;

    }


}
