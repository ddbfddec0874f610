/*
 * Shows fission-yield records as a fixed-width text table, filtered by the target, mass number,
 * charge number, yield type and energy band passed in by the calling screen. onCreate turns those
 * extras into one SQL condition string. onStart opens the database helper and hands that condition
 * to readSQLite, which queries each selected library and writes the rows into tv_fy under a header
 * in tv_title. The finished table text is kept in fys so the menu can copy or share it. Scrolling
 * either of the two scroll views moves the other one with it.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrivik.nuclear.fissionyield.bean.FYBean;
import cn.dalrivik.nuclear.fissionyield.database.FYDBHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 裂变产额
 */
public class FYActivity extends AppCompatActivity implements View.OnClickListener ,ScrollViewListener {

    private Toolbar fy_toolbar;

    private FYDBHelper mHelper;
    /**
     * Holds the whole table body, dash rules included. readSQLite rebuilds it, and the copy and
     * share actions send it as it stands.
     */
    private String fys = "";
    /**
     * The condition is built once in onCreate and run again by every onStart.
     */
    private String sql;
    private TextView tv_target;
    private TextView tv_fy;
    private TextView tv_title;

    /**
     * The ic extra indexes this array: 1 adds mt=454 and 2 adds mt=459, while 0 adds no mt filter.
     */
    private String[] icArray = {"ALL", "Independent FY", "Cumulative FY"};
    /**
     * The energy extra indexes this array from 0 to 5, and 0 adds no energy condition.
     */
    private String[] energyArray = {"ALL", "S-->Spontaneous Fission", "T-->Thermal Energy",
            "F-->Fission Spectrum(0.4/0.5MeV)", "F1-->Fission Spectrum(2MeV)", "H-->High Engey Neutron(14MeV)"};

    //上一级界面填充过来的库信息
    //每个库是否被选中
    ArrayList<Integer> isSelectedofLib;
    //库名
    ArrayList<String> libsName;
    //库在数据库中的ID
    ArrayList<Integer> libsID;

    //两个同步滚动的ScrollView
    private ObservableScrollView sv1;
    private ObservableScrollView sv2;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fy);
        tv_target = (TextView) findViewById(R.id.tv_target);
        tv_fy = (TextView) findViewById(R.id.tv_fy);
        tv_title = (TextView) findViewById(R.id.tv_title);
        //设置这两个TextView可以滚动显示
        tv_fy.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());

        fy_toolbar = (Toolbar) findViewById(R.id.fy_toolbar);
        setSupportActionBar(fy_toolbar);
        //设置左边的箭头
        fy_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            sv1 = (ObservableScrollView) findViewById(R.id.sv1);
            sv2 = (ObservableScrollView) findViewById(R.id.sv2);

            //两个scrollview的OnScrollViewListener监听器
            sv1.setOnScrollViewListener(this);
            sv2.setOnScrollViewListener(this);

        // getExtras() returns null when the intent carries no extras, so the caller must always
        // supply this bundle.
        Bundle bundle = this.getIntent().getExtras();
        String target = bundle.getString("target");
        String pa = bundle.getString("pa");
        String pz = bundle.getString("pz");
        int ic = bundle.getInt("ic");
        int energy = bundle.getInt("energy");
        //上一级界面填充过来的库信息
        //每个库是否被选中
        isSelectedofLib = bundle.getIntegerArrayList("isSelectedofLib");
        libsName = bundle.getStringArrayList("libsName");
        //库在数据库中的ID
        libsID = bundle.getIntegerArrayList("libsID");
        System.out.println(pa+pz);
        tv_target.setText(target);
        //双引号转义，避免破坏查询条件
        sql = "target=\"" + (target == null ? null : target.replace("\"", "\"\"")) + "\" ";
        //a、z只接受数字
        if (pa != null && pa.trim().matches("\\d+")){
            sql += "and a=" + pa +" ";
        }
        if (pz != null && pz.trim().matches("\\d+")){
            sql += "and z=" + pz +" ";
        }
        if (ic==1){
            sql += "and mt=454 ";
        }
        if (ic==2){
            sql += "and mt=459 ";
        }
        // Energies are in eV. Index 1 matches energy 0 exactly, and 3 covers 0.3–0.6 MeV around
        // the 0.4/0.5 MeV label. Index 4 covers 1–3 MeV around 2 MeV, and 5 covers 13–15 MeV
        // around 14 MeV.
        if (energy==1)
            sql = Util.addAndClause(sql," energy=0");
        if (energy==2)
            sql = Util.addAndClause(sql," energy>0 and energy <=0.026");
        if (energy==3)
            sql = Util.addAndClause(sql," energy>300000 and energy <=600000");
        if (energy==4)
            sql = Util.addAndClause(sql," energy>1000000 and energy <=3000000");
        if (energy==5)
            sql = Util.addAndClause(sql," energy>13000000 and energy <=15000000");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop closes the link, so each return to the foreground reopens it and runs the query
        // again.
        mHelper = FYDBHelper.getInstance(this, 2);
        mHelper.openReadLink();
        readSQLite(sql);
    }

    @Override
    protected void onDestroy() {
        if (mHelper != null) {
            mHelper.closeLink();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (mHelper != null) {
            mHelper.closeLink();
        }
        super.onStop();
    }

    private void readSQLite(String sql) {
        // The table is left untouched when no helper exists, and a toast reports it instead.
        if (mHelper == null){
            showToast("数据库连接为空");
            return;
        }
        //查询当前版本数据库中有几个库
        mHelper.queryLibs();
        //每个libs作新的查询
        String header = String.format("%13s %6s %10s %3s %9s %11s %13s\n",
                "Lib   " ,"Target  ","Product  ", "I/C", "Energy(eV)", "FY(PRD/FIS)","Err.(PRD/FIS)");
        fys ="------------------------------------------------------------------\n";
        // isSelectedofLib and libsID are parallel by index. Only entries flagged 1 are queried,
        // each by its library ID together with the shared condition.
        for (int i = 0; i<isSelectedofLib.size(); i++){
            if (isSelectedofLib.get(i)==1){
                int id= libsID.get(i);
                ArrayList<FYBean> data_library = mHelper.queryFYByLibid(sql,String.valueOf(id));
                for (int j = 0; j<data_library.size();j++){
                    FYBean fyBean = data_library.get(j);
                    String m ;
                    // The isomeric state code maps 1, 2 and 3 to m, n and o. Any other value
                    // becomes a blank, so the product string keeps the same length.
                    if (fyBean.m == 1){
                        m = "m" ;
                    }
                    else if (fyBean.m ==2){
                        m = "n";
                    }
                    else if (fyBean.m ==3){
                        m = "o";
                    }
                    else m = " ";
                    String symbol = Util.GetElementfromZ(fyBean.z);//获取当前元素符号
                    // A one-letter symbol is padded so that products stay aligned. For example,
                    // z=53 with symbol S, a=131 and m=0 gives "53-S -131 ".
                    if (symbol.length() == 1)
                        symbol += " ";
                    String product = fyBean.z + "-" + symbol + "-" + fyBean.a + m;
                    String icType = "I";
                    // Only mt 459 is marked cumulative; every other mt value is shown as
                    // independent.
                    if (fyBean.mt == 459)
                        icType = "C";
                    // Each row is appended by passing fys itself as the first format argument. The
                    // energy uses three-decimal scientific notation, so 0.0253 prints as
                    // 2.530e-02.
                    fys = String.format("%s%-13s %6s %10s %3s %9.3e %11s %-13s\n",
                             fys,fyBean.title,fyBean.target,product,icType,fyBean.energy,fyBean.fy,fyBean.err);
                }
            }
        }
        fys += "------------------------------------------------------------------\n";

        tv_title.setText(header);
        tv_fy.setText(fys);

    }
    private void showToast(String s){
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Whichever view reports the scroll moves the other to the same offset, which keeps the
        // header and rows aligned.
        if(scrollView == sv1){
            sv2.scrollTo(x, y);
        }else if(scrollView == sv2){
            sv1.scrollTo(x, y);
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        //填充菜单
        getMenuInflater().inflate(R.menu.fy_menu,menu);
        // Icons are switched on before the menu is first shown, and onPrepareOptionsPanel switches
        // them on again each time the panel opens.
        setIconEnable(menu,true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.action_copy){
            //复制
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is only the body with its dash rules; the header kept in tv_title is
            // not included.
            ClipData clipData = ClipData.newPlainText("Label", fys);
            clipboardManager.setPrimaryClip(clipData);
            return true;
        }
        if (item.getItemId()==R.id.action_share1){
            // A plain-text ACTION_SEND goes through a chooser, so the user picks the app that
            // receives the table.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,fys);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent,"Send Text"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 设置菜单名左侧图标的方法
     * @param menu 要设置图片的菜单
     * @param flag true 使图标可见 ,false 使图标不可见
     */
    private void setIconEnable(Menu menu, boolean flag){
        try{
            // setOptionalIconsVisible is not public, so it is looked up and invoked by reflection.
            // Any failure is printed, and the menu then shows without icons.
            Class<?> clazz = Class.forName("android.support.v7.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",Boolean.TYPE);
            m.setAccessible(true);
            //MenuBuilder 实现了 Menu 接口，创建菜单时，传进来的 menu 其实就是 MenuBuilder 对象 (java 的多态特征)
            m.invoke(menu,flag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 准备菜单面板时再次通过反射设置菜单图标可见。
     */
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
// 设置显示Menu菜单的图标
        if (menu != null && menu.getClass() == MenuBuilder.class) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                System.out.println(getClass().getSimpleName()+ "onMenuOpened...unable to set icons for overflow menu"+ e);
            }
        }
        System.out.println("ooooooooooooooooooooooooooooooooooo--->");
        // Returning true always lets the panel open, whether or not the icons could be set.
        return true;
    }
}
