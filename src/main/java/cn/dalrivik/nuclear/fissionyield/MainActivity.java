/*
 * Starts the app: on first run it copies the bundled fy.db asset into the app's database folder,
 * then reads the library list and all target names from it through FYDBHelper. It checks the
 * target, A and Z typed by the user. It sends them to FYActivity or ChartActivity, together with
 * the yield type and energy chosen in two spinners and the per-library selection flags. The
 * library flags and the target field can also be edited in LibChoiceActivity and Select_Target.
 * Their answers come back through onActivityResult under request codes 100 and 200.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrivik.nuclear.fissionyield.bean.LibsBean;
import cn.dalrivik.nuclear.fissionyield.database.FYDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * app入口
 * 初始化数据库信息(拷贝数据到本地)
 * 选择三种允许条件:库、类型、能量
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only in onCreate, where one read link is opened for two queries and closed at once.
     */
    private FYDBHelper mHelper;
    private EditText et_target;
    private EditText et_pa;
    private EditText et_pz;
    private Toolbar tb_mytoolbar;//标题栏
    private TextView tv_intro;
    /**
     * Library rows read in onCreate; each row's libid and title are copied into libsID and
     * libsName at the same index.
     */
    private ArrayList<LibsBean> libsArray;
    /**
     * Every target name read from the database, passed as is to Select_Target to fill its list.
     */
    private ArrayList<String> allTargets;
    /**
     * One flag per library, 1 for chosen and 0 for not, at the same index as libsName and libsID;
     * the whole list is replaced by the answer of LibChoiceActivity.
     */
    private ArrayList<Integer> isSelectedofLib;
    private ArrayList<String> libsName;
    private ArrayList<Integer> libsID;
    private Spinner sp_ic;
    private Spinner sp_energy;
    /**
     * Position in icArray, updated by TypeSelectedListener and sent as the "ic" extra.
     */
    private int icIndex = 0;//默认选择了0
    /**
     * Position in energyArray, updated by TypeSelectedListener and sent as the "energy" extra.
     */
    private int energyIndex = 0;//默认选择了0
    /**
     * HTML text shown in tv_intro through Html.fromHtml; only simple tags such as br, b and font
     * are used.
     */
    private String info = "This App can retrieve the fission product yield data of neutron-induced fission and spontaneous fission " +
            "from various  evaluated data libraries: CENDL-TMSR, ENDF/B-VIII.0, JENDL-5.0, and JEFF-3.3 etc. The retrieved" +
            " data can be shown as plot and saved in JPG and text formats for exchange." +
            "<br>" +
            "<br>" +
            "<b><font color='#4d8ade'>Ind_FY</font></b>(Independent fission yield):<br>number of atoms of a specific nuclide produced directly" +
            " (not via radioactive decay of precursors) in per fission reaction" +
            "<br>" +
            "<br>" +
            "<b><font color='#4d8ade'>Cum_FY</font></b>(Cumulative fission yield):<br>total number of atoms of a specific nuclide produced (directly and via decay of precursors) in per fission reaction" +
            "<br>" +
            "<br>" +
            "<b><font color='#4d8ade'>Y(A)</font></b>: mass distribution of fission product" +
            "<br>" +
            "<br>" +
            "<b><font color='#4d8ade'>Y(Z)</font></b>: charge distribution of fission product" +
            "<br>" +
            "<br>" +
            "<b><font color='#4d8ade'>Y(Z|A)</font></b>: charge distribution of a given mass chain" +
            "<br>" +
            "<br>" +
            "<b><font size='20'>Data Sources:</font></b><br>" +
            "<b>CENDL-TMSR</b>: Liu P, Chen G C, Wu X F, et al. The special nuclear data library CENDL-TMSR for thorium-uranium cycle (in Chinese). Sci Sin-Phys Mech Astron, 2020, 50: 052008.<br>" +
            "<b>ENDF/B-VIII.0</b>: D. A. Brown, M. B. Chadwick, R. Capote, et al. Nuclear Data Sheets, 2018, 148: 1-142.<br>" +
            "<b>ENDF/B-VII.1</b>: M.B.Chadwick, M.Herman, P.Oblo\u017einsk\u00fd, et al. Nuclear Data Sheets, 2011, 112: 2887-2996.<br>" +
            "<b>JENDL-5.0</b>: https://wwwndc.jaea.go.jp/jendl/j5/j5.html.<br>" +
            "<b>JENDL-4.0u2</b>: https://wwwndc.jaea.go.jp/jendl/j40/update/.<br>" +
            "<b>JEFF-3.3</b>: A. J. M. Plompen, O. Cabellos, C. De Saint Jean, et al. Eur. Phys. J. A , 2020, 56: 181.<br>" +
            "<b>JEFF-3.1</b>: https://www.oecd-nea.org/dbforms/data/eva/evatapes/jeff_31/.<br>" +
            "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //初始化相关控件
        libsArray = new ArrayList<>();
        libsName = new ArrayList<>();
        libsID = new ArrayList<>();
        isSelectedofLib = new ArrayList<>();
        //数据库初始化
        String DATABASE_NAME = "fy.db";
        // The folder is the parent of the path Android gives for fy.db, so the copied file lands
        // where getDatabasePath expects it.
        String DATABASE_PATH = getDatabasePath(DATABASE_NAME).getParent() + "/";
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        // An existing file is kept as is; the asset is read and copied only when the file is
        // absent.
        if (!file.exists()) {
            File fileDir = new File(DATABASE_PATH);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }//文件夹不存在则创建文件夹
            InputStream is = null;
            OutputStream os = null;
            try {
                is = getBaseContext().getAssets().open(DATABASE_NAME);
                os = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
                //将assets文件中的数据通过输入流读出，利用输出流保存到指定路径
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                // A failed copy is closed and deleted so that the next start copies again. This
                // start ends here, as opening would create an empty fy.db in its place.
                e.printStackTrace();
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception ignored) {
                }
                file.delete();
                finish();
                return;
            }
        }


        sp_ic = (Spinner) findViewById(R.id.sp_ic);
        sp_energy = (Spinner) findViewById(R.id.sp_energy);
        et_target = (EditText) findViewById(R.id.targetText);
        et_pa = (EditText) findViewById(R.id.paText);
        et_pz = (EditText) findViewById(R.id.pzText);
        tb_mytoolbar = (Toolbar) findViewById(R.id.tb_mytoolbar);
        tv_intro = (TextView) findViewById(R.id.intro);

        tv_intro.setText(Html.fromHtml(info));

        setSupportActionBar(tb_mytoolbar);
        //读取数据库中的库和靶核
        mHelper = FYDBHelper.getInstance(this, 2);
        mHelper.openReadLink();
        libsArray = mHelper.queryLibs();
        allTargets = mHelper.queryAllTargets();
        mHelper.closeLink();
        // The first library starts as the only chosen one; with no libraries all three lists stay
        // empty.
        for (int i = 0; i < libsArray.size(); i++) {
            if (i == 0) {
                isSelectedofLib.add(1);//默认选择第一个
            } else {
                isSelectedofLib.add(0);
            }
            libsID.add(libsArray.get(i).libid);
            libsName.add(libsArray.get(i).title);
        }

        // All six buttons share onClick, which branches on the view id.
        findViewById(R.id.bt_submit).setOnClickListener(this);
        findViewById(R.id.bt_mass).setOnClickListener(this);
        findViewById(R.id.bt_charge).setOnClickListener(this);
        findViewById(R.id.bt_charge1).setOnClickListener(this);
        findViewById(R.id.bt_libchoice).setOnClickListener(this);
        findViewById(R.id.bt_target).setOnClickListener(this);
        // Spinners are set up last, after sp_ic and sp_energy have been found.
        initTypeSpinner();
    }

    //初始化选择框
    private void initTypeSpinner() {
        // icArray and energyArray are field initializers, so they are already filled when onCreate
        // calls this, although they are declared lower in the class.
        ArrayAdapter<String> icAd = new ArrayAdapter<String>(this, R.layout.item_select, icArray);
        ArrayAdapter<String> energyAd = new ArrayAdapter<String>(this, R.layout.item_select, energyArray);
        icAd.setDropDownViewResource(R.layout.item_dropdown);
        //设置标题
        sp_ic.setPrompt("Please select the type of yields");
        //设置适配器
        sp_ic.setAdapter(icAd);
        //设置默认显示的选项
        sp_ic.setSelection(0);

        //设置点击监听器
        TypeSelectedListener listener = new TypeSelectedListener();
        sp_ic.setOnItemSelectedListener(listener);

        sp_energy.setPrompt("Please select the energy");
        //设置适配器
        sp_energy.setAdapter(energyAd);
        //设置默认显示的选项
        sp_energy.setSelection(0);
        //设置点击监听器
        sp_energy.setOnItemSelectedListener(listener);
    }


    //事件点击
    @Override
    public void onClick(View v) {


        // The four query buttons share the checks of target, A and Z; bt_submit opens FYActivity
        // and the other three open ChartActivity.
        if (v.getId() == R.id.bt_submit || v.getId() == R.id.bt_mass || v.getId() == R.id.bt_charge || v.getId() == R.id.bt_charge1) {
            String target = et_target.getText().toString();
            String pa = et_pa.getText().toString();
            String pz = et_pz.getText().toString();

            // An empty target stops here with a toast, before any pattern is tried.
            if (TextUtils.isEmpty(target)) {
                showToast("please set the target");
                return;
            }

            // The pattern is letters, an optional hyphen, digits, then an optional m or n. Letters
            // and digits are required. Example: "u235m" gives "u", "235", "m", which becomes
            // "U-235m"; "pu-239" becomes "Pu-239".
            Pattern p = Pattern.compile("([a-zA-Z]+)[-]{0,1}(\\d+)([m|n]{0,1})");
            Matcher m = p.matcher(target);
            // find looks for the pattern anywhere in the text, not only at the start; with no
            // match the click ends with a toast.
            if (m.find()) {
                System.out.println("-------------->" + m.group(0) + ":" + m.group(1) + ":" + m.group(2));
            } else {
                showToast("Invalid target!");
                return;
            }

            String element = m.group(1);
            // Only the first two letters are kept, the first upper-cased and the second
            // lower-cased, so "PU" gives "Pu"; a single letter is upper-cased by the next line.
            if (element.length() > 1) {
                element = element.substring(0, 1).toUpperCase() + element.substring(1, 2).toLowerCase();
            }
            element = element.length() == 1 ? element.toUpperCase() : element;
            // The target is rebuilt as element, hyphen, mass number and suffix, the form sent to
            // the next activity.
            target = element + "-" + m.group(2) + m.group(3).toLowerCase();


            // A query on bt_submit needs A or Z; the chart buttons may leave both empty.
            if (TextUtils.isEmpty(pz) && TextUtils.isEmpty(pa) && v.getId() == R.id.bt_submit) {
                showToast("Please set the A or Z");
                return;
            }
            // Z may be typed as a number or as an element. A non-numeric entry goes to
            // Util.GetZfromElement: a result of -1 rejects it, and any other result replaces pz
            // with that number as text, so the next activity gets digits.
            if (pz != null && !pz.trim().equals("") && v.getId() == R.id.bt_submit) {
                try {
                    Integer.parseInt(pz);
                } catch (Exception e) {
                    int z = Util.GetZfromElement(pz);
                    if (z == -1) {
                        showToast("Invalid Z/Element!");
                        return;
                    }
                    pz = String.valueOf(z);
                }

            }
            // && binds tighter than ||, so A is checked when bt_submit has a non-blank A, and
            // always on bt_charge1; there an empty A fails parseInt and shows "Invalid A!".
            if (pa != null && !pa.trim().equals("") && v.getId() == R.id.bt_submit ||v.getId() == R.id.bt_charge1) {
                try {
                    Integer.parseInt(pa);
                } catch (Exception e) {
                    showToast("Invalid A!");
                    return;
                }

            }
            //查询
            Intent intent = new Intent();

            if(v.getId()==R.id.bt_submit){
                intent.setClass(this, FYActivity.class);
            }else{
                intent.setClass(this, ChartActivity.class);
            }

            // pa and pz go as strings and may be empty; the ArrayLists go as Serializable extras.
            intent.putExtra("target", target);
            intent.putExtra("pa", pa);
            intent.putExtra("pz", pz);
            intent.putExtra("ic", icIndex);
            intent.putExtra("energy", energyIndex);
            intent.putExtra("isSelectedofLib", isSelectedofLib);
            intent.putExtra("libsName", libsName);
            intent.putExtra("libsID", libsID);
            //跳转到不同的activity
            if(v.getId() == R.id.bt_mass){
                intent.putExtra("title","Mass Chain");
            }
            if(v.getId() == R.id.bt_charge){
                intent.putExtra("title","Charge Chain");
            }
            if(v.getId() == R.id.bt_charge1){
                intent.putExtra("title","Charge Chain1");
            }
            // Request code 0 is not handled in onActivityResult, so whatever these screens return
            // is ignored here.
            startActivityForResult(intent, 0);
        }

        // Library choice gets the current flags and names and answers under code 100.
        if (v.getId() == R.id.bt_libchoice) {
            //跳转库之间的选择
            Intent intent = new Intent();
            intent.putExtra("isSelectedofLib", isSelectedofLib);
            intent.putExtra("libsName", libsName);
            intent.setClass(MainActivity.this, LibChoiceActivity.class);
            startActivityForResult(intent, 100);
        }
        //选择靶核
        if (v.getId() == R.id.bt_target) {
            String target = et_target.getText().toString();
            Intent intent = new Intent();

            // Every part of this pattern is optional, so find always succeeds, at worst on an
            // empty match; an empty field thus becomes "-". Select_Target preselects a row only
            // when this text equals a name in allTargets.
            Pattern p = Pattern.compile("([a-zA-Z]*)[-]{0,1}(\\d*)([m|n]{0,1})");
            Matcher m = p.matcher(target);
            if (m.find()) {
                System.out.println("-------------->" + m.group(0) + ":" + m.group(1) + ":" + m.group(2));

                String element = m.group(1);
                if (element.length() > 1) {
                    element = element.substring(0, 1).toUpperCase() + element.substring(1, 2).toLowerCase();
                }
                element = element.length() == 1 ? element.toUpperCase() : element;
                target = element + "-" + m.group(2) + m.group(3).toLowerCase();
            }


            intent.putExtra("target", target);
            intent.putExtra("allTargets", allTargets);
            intent.setClass(MainActivity.this, Select_Target.class);
            // Code 200 brings back the chosen name, which replaces the text of the target field.
            startActivityForResult(intent, 200);
        }
    }


    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    //sp空间需要的数组
    private String[] icArray = {"All", "Independent fission yield(I)", "Cumulative fission yield(C)"};
    /**
     * Positions 0 to 5 in this order are what energyIndex sends.
     */
    private String[] energyArray = {"All", "Spontaneous Fission", "Thermal Energy", "Fission Spectrum(0.4/0.5MeV)", "Fission Spectrum(2MeV)", "High Engey Neutron(14MeV)"};

    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //判断菜单栏的item点击item的id
        if (item.getItemId() == R.id.action_about) {
            //进行跳转到AboutActivity
            Intent intent = new Intent();
            intent.setClass(this, AboutActivity.class);
            // The about screen is opened with code 0, so its result is ignored.
            startActivityForResult(intent, 0);
            return true;
        }
        // Same launch as the bt_libchoice button, answered under code 100.
        if (item.getItemId() == R.id.action_choice) {
            //跳转库之间的选择
            Intent intent = new Intent();
            intent.putExtra("isSelectedofLib", isSelectedofLib);
            intent.putExtra("libsName", libsName);
            intent.setClass(MainActivity.this, LibChoiceActivity.class);
            startActivityForResult(intent, 100);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收activity传回的值
        if (data != null && requestCode == 100) {
            // The returned list replaces the flags held here and is sent with every later query.
            this.isSelectedofLib = data.getIntegerArrayListExtra("isSelected");
        }
        if (data != null && requestCode == 200) {
            // Select_Target returns an empty string when no row is chosen, which clears the field.
            this.et_target.setText(data.getStringExtra("target"));
        }
    }

    /**
     * 选择框选择事件
     */
    class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            //将choose的位置索引值赋值给自定义的icIndex
            System.out.println(parent);
            System.out.println(view);
            System.out.println("------------------");
            System.out.println(MainActivity.this.sp_ic);
            // Each spinner is recognized by comparing parent with the stored Spinner reference.
            if (parent ==MainActivity.this.sp_ic) {
                MainActivity.this.icIndex = position;
            }
            if (parent ==MainActivity.this.sp_energy ) {
                MainActivity.this.energyIndex = position;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }


}
