/*
 * Shows a checkbox list of library names passed in by the calling screen and returns the user's
 * choice when Accept is pressed. Each name becomes one row map for MyAdapter. Tapping a row
 * toggles its checkbox and records the state in the static MyAdapter.isSelected, keyed by row
 * position. The accept handler reads that shared map back into a list of 1/0 flags and finishes
 * with RESULT_OK.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibChoiceActivity extends AppCompatActivity {

    //显示库的信息
    TextView tv = null;
    //库列表
    ListView lv = null;
    //全选，反选，取消，确定
    Button btn_selectAll = null;
    Button btn_inverseSelect = null;
    Button btn_cancel = null;
    Button btn_accept = null;
    //选中项的库名
    ArrayList<String> listStr = null;
    /**
     * These are the incoming selection flags, one per library name; they are handed to MyAdapter
     * rather than stored in the row maps.
     */
    public ArrayList<Integer> isSelected;

    // 创建一个以HashMap<String,Object>为元素的ArrayList
    private List<HashMap<String, Object>> list = null;
    //上级界面传过来的库名
    ArrayList<String> name;
    private Toolbar toolbar;

    //使用自定义Adapter
    private MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_choice);

        toolbar = (Toolbar) findViewById(R.id.head_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle bundle  = this.getIntent().getExtras();
        name = bundle.getStringArrayList("libsName");
        isSelected = bundle.getIntegerArrayList("isSelectedofLib");

        //初始化控件
        tv = (TextView) findViewById(R.id.tv);
        lv = (ListView) findViewById(R.id.lv);
        btn_accept = (Button) findViewById(R.id.accept);
        showCheckBoxListView();

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<Integer> isSelected = new ArrayList<>();
            // Positions 0 up to the map size become 1 for checked and 0 otherwise. The result is
            // returned under the key isSelected, which differs from the isSelectedofLib key it
            // came in under.
            for (int i = 0; i<MyAdapter.isSelected.size(); i++){
                if (MyAdapter.isSelected.get(i)==true)
                    isSelected.add(1);
                else
                    isSelected.add(0);
            }
            bundle.putIntegerArrayList("isSelected",isSelected);
            intent.putExtras(bundle);
                //实现数据的回传
            LibChoiceActivity.this.setResult(RESULT_OK,intent);
            LibChoiceActivity.this.finish();
            }
        });
    }

    /*
     * 为listview填充数据并设置点击改变监听器
     */
    public void showCheckBoxListView() {


        //list中的字典中只保存两个东西 第一是名字， 第二是是否被选中
        list = new ArrayList<>();//作为填充listview数据的数据源
        // Every row map starts with item_cb set to false, so any initial checked state depends on
        // the isSelected flags passed to MyAdapter.
        for (int i = 0; i < name.size(); i++) {//为listview填充初始数据
            HashMap<String, Object> map = new HashMap<>();
            map.put("item_tv", name.get(i));
            map.put("item_cb", false);
            list.add(map);

            adapter = new MyAdapter(LibChoiceActivity.this, list, R.layout.listviewitem, new String[]{"item_tv",
                    "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb}, isSelected);

            lv.setAdapter(adapter);

            //将选中项的信息存储在这个listStr中
            listStr = new ArrayList<>();

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {

                    // The ViewHolder is read from the row view's tag, which the adapter is
                    // expected to have set when it built the row.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    //切换当前复选框的选中状态
                    holder.cb.toggle();
                    // This writes to the same static map that the accept handler reads, which is
                    // how taps reach the returned result.
                    MyAdapter.isSelected.put(position, holder.cb.isChecked());

                    // listStr keeps the names of the checked rows in the order they were checked;
                    // unchecking a row removes its name.
                    if (holder.cb.isChecked()) {
                        listStr.add(name.get(position));
                    } else {
                        listStr.remove(name.get(position));
                    }
                }
            });
        }
    }
}
