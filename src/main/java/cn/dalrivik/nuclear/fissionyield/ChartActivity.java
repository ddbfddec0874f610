/*
 * Draws fission-yield distributions as a line chart. onCreate reads a target, a chain type, an
 * energy index and per-library selection flags from the launching Intent's extras, and builds a
 * filter clause from them. It then asks FYDBHelper for one bean list per selected library and
 * energy. Each list with more than one bean becomes a colored LineDataSet, and each of its points
 * is also appended to datalines as a formatted text row. The options menu saves or shares the
 * rendered chart as an image, or shares datalines as plain text. The database link is opened in
 * onCreate and onStart and closed in onStop and onDestroy.
 */
package cn.dalrivik.nuclear.fissionyield;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrivik.nuclear.fissionyield.bean.FYBean;
import cn.dalrivik.nuclear.fissionyield.database.FYDBHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends AppCompatActivity {

    /**
     * Filter clause passed to every query; it always holds the escaped target, and for Charge
     * Chain1 it also restricts A to the escaped pa value.
     */
    private String sql;
    private String[] icArray = {"ALL", "I", "C"};
    /**
     * Indexed by the energy extra, where index 0 means all levels, so the ALL branch walks indices
     * 1 to 5; each label also starts a legend entry.
     */
    private String[] energyArray = {"ALL", "Spontaneous Fission", "Thermal Energy", "Fission Spectrum(0.4/0.5MeV)",
            "Fission Spectrum(2MeV)", "High Engey Neutron(14MeV)"};
    /**
     * Cycled by a running counter modulo its 14 entries, so the fifteenth plotted line reuses the
     * first color.
     */
    private int mColors[] = new int[]{
            Color.rgb(214, 39, 40),
            Color.rgb(25, 119, 180),
            Color.rgb(36, 160, 36),
            Color.rgb(148, 103, 189),
            Color.rgb(140, 86, 75),
            Color.rgb(227, 119, 194),
            Color.rgb(127, 127, 127),
            Color.rgb(188, 189, 34),
            Color.rgb(23, 190, 207),
            Color.rgb(0, 0, 160),
            Color.rgb(128, 0, 255),
            Color.rgb(255, 0, 128),
            Color.rgb(0, 0, 0),
            Color.rgb(255, 127, 12)};

    private FYDBHelper mHelper;
    private Toolbar chart_toolbar;
    private TextView tv_chart_title;
    private LineChart mLineChart;
    private LinearLayout mLayout;
    /**
     * Parallel lists from the extras: entry j of isSelectedofLib, libsName and libsID describe the
     * same library, and only entries equal to 1 are plotted.
     */
    private ArrayList<Integer> isSelectedofLib;
    private ArrayList<String> libsName;
    private ArrayList<Integer> libsID;
    /**
     * Overwritten with the chart's PNG bytes each time the image share item is chosen.
     */
    byte[] buff = new byte[1000000];
    /**
     * Starts empty and collects one text row per plotted point across all lines in plot order; the
     * text share item sends it unchanged.
     */
    private String datalines = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        chart_toolbar = (Toolbar) findViewById(R.id.chart_toolbar);
        mLayout = (LinearLayout) findViewById(R.id.activity_chart);
        tv_chart_title = (TextView) findViewById(R.id.chart_title);
        setSupportActionBar(chart_toolbar);
        chart_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLineChart = (LineChart) findViewById(R.id.lineChart);
        //get Bundle
        Bundle bundle = getIntent().getExtras();
        // The extras are read without null checks, so the launching Intent must carry a bundle
        // with these keys; title must be non-null because it is compared with equals below.
        String target = bundle.getString("target");
        String pa = bundle.getString("pa");
        String pz = bundle.getString("pz");
        int ic = bundle.getInt("ic");
        int energy = bundle.getInt("energy");
        isSelectedofLib = bundle.getIntegerArrayList("isSelectedofLib");
        libsName = bundle.getStringArrayList("libsName");
        libsID = bundle.getIntegerArrayList("libsID");
        String title = bundle.getString("title");

        System.out.println(pa + pz);
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
        // U235 becomes 'U235' and can sit inside the clause.
        sql = "target=" + DatabaseUtils.sqlEscapeString(target) + " ";
        if (title.equals("Mass Chain")) {
            tv_chart_title.setText(target + " Mass Distribution");
        } else if (title.equals("Charge Chain")) {
            tv_chart_title.setText(target + " Charge  Distribution");
        } else if (title.equals("Charge Chain1")) {
            tv_chart_title.setText(target + " Charge  Distribution of " +"A=" + pa );
            // Charge Chain1 is the only title that narrows the filter, to the single mass number
            // given by pa.
            sql = "target=" + DatabaseUtils.sqlEscapeString(target) + " " + "and " + "A=" + DatabaseUtils.sqlEscapeString(pa) + " ";
        }


        System.out.println("mhelper:" + mHelper);
        // The link must be open before the queries below; onStart opens it again after onCreate
        // returns.
        mHelper = FYDBHelper.getInstance(this, 2);
        mHelper.openReadLink();

        //获取折线图控件
        LineChart lineChart = (LineChart) findViewById(R.id.lineChart);
        lineChart.setDrawBorders(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        //如果能量等级为ALL，则需要将所有等级的能量的折线都添加到该图上
        if (energy == 0) {
            // One counter serves both loops, so consecutive lines get different colors until the
            // palette wraps.
            int iclr = 0;
            for (int i = 1; i < energyArray.length; i++) {
                for (int j = 0; j < isSelectedofLib.size(); j++) {
                    if (isSelectedofLib.get(j) == 1) {
                        int lib_id = libsID.get(j);
                        String lib_name = libsName.get(j);
                        // The energy index 1 to 5 is passed as is, matching its position in
                        // energyArray.
                        ArrayList<FYBean> fyBeanList = mHelper.queryChainByLibidEnergy(sql, String.valueOf(lib_id), i, title);    // 根据查询条件的来获取数据
                        // Lists with zero or one bean are skipped whole, adding neither a line nor
                        // any text rows.
                        if (fyBeanList.size() > 1) {
                            //初始化一些变量
                            List<Entry> entries = new ArrayList<Entry>();
                            String dataline = "";
                            //把集合fyBeanList中的数据拿出来组成数据集
                            for (int k = 0; k < fyBeanList.size(); k++) {
                                if (title.equals("Mass Chain")) {
                                    // Mass Chain plots mass number a against the yield parsed from
                                    // fy; Float.valueOf throws if fy is not a number.
                                    entries.add(new Entry(fyBeanList.get(k).a, Float.valueOf(fyBeanList.get(k).fy)));
                                    // Row layout: library name right-aligned in 12 characters, a
                                    // 3-wide integer, then the yield in scientific notation, so
                                    // 0.0613 prints as 6.1300e-02.
                                    dataline = String.format("%12s %3d %11.4e\n", lib_name, fyBeanList.get(k).a, Float.valueOf(fyBeanList.get(k).fy));
                                    System.out.println(title + " " + fyBeanList.get(k).a + ":" + fyBeanList.get(k).fy);
                                } else if (title.equals("Charge Chain")) {
                                    dataline = String.format("%12s %3d %11.4e\n", lib_name, fyBeanList.get(k).z, Float.valueOf(fyBeanList.get(k).fy));
                                    entries.add(new Entry(fyBeanList.get(k).z, Float.valueOf(fyBeanList.get(k).fy)));
                                    System.out.println(title + " " + fyBeanList.get(k).z + ":z:" + fyBeanList.get(k).fy);
                                } else if (title.equals("Charge Chain1")) {
                                    // Charge Chain1 uses the fractional z1 field, printed 4 wide
                                    // with one decimal place.
                                    dataline = String.format("%12s %4.1f %11.4e\n", lib_name, fyBeanList.get(k).z1, Float.valueOf(fyBeanList.get(k).fy));
                                    entries.add(new Entry(fyBeanList.get(k).z1, Float.valueOf(fyBeanList.get(k).fy)));
                                    System.out.println(title + " " + fyBeanList.get(k).z1 + ":z1:" + fyBeanList.get(k).fy);
                                }

                                // Rows from every qualifying line are concatenated, so the shared
                                // text can mix several libraries and energies.
                                datalines = datalines + dataline;
                            }

                            //初始化线段集合
                            LineDataSet set = new LineDataSet(entries, energyArray[i] + "-- " + lib_name);
                            System.out.println("------------------------------------------------------------>:" + iclr + " " + mColors.length + " " + iclr % mColors.length);
                            //设置集合的属性
                            int clr = mColors[iclr % mColors.length];//循环为这些线段赋予颜色
                            iclr++;

                            set.setColor(clr);
                            set.setCircleColor(clr);//点的颜色
                            set.setCircleRadius(3f);//点的大小
                            set.setDrawCircleHole(false);//是否空心点
                            set.setCircleHoleColor(clr);//空心点的颜色
                            // Arguments are dash length 10, gap 5 and phase 0 for the highlight
                            // line.
                            set.enableDashedHighlightLine(10f, 5f, 0f);//设置高亮线条
                            set.setHighlightLineWidth(2f);
                            set.setHighlightEnabled(true);
                            set.setHighLightColor(Color.RED);
                            dataSets.add(set);

                        }
                    }
                }
            }

            // Data is set even when no list qualified, in which case the chart has no lines.
            lineChart.setData(new LineData(dataSets));
        } else {    //能量等级不为ALL，只需要显示相应能量的折线
            // In the single-energy branch there is one line per selected library, each labelled
            // with the same energy, and the color counter starts again at 0.
            int iclr = 0;
            for (int i = 0; i < isSelectedofLib.size(); i++) {
                if (isSelectedofLib.get(i) == 1) {
                    int lib_id = libsID.get(i);
                    String lib_name = libsName.get(i);
                    // energy is also used to index energyArray for the legend, so it must lie
                    // between 1 and 5 here.
                    ArrayList<FYBean> fyBeanList = mHelper.queryChainByLibidEnergy(sql, String.valueOf(lib_id), energy, title);    //根据查询条件进行数据的查询

                    if (fyBeanList.size() > 1) {
                        System.out.println("satrt:" + sql + " size=" + fyBeanList.size());

                        //初始化一些变量（线段上的点、数据的行文本）
                        List<Entry> entries = new ArrayList<Entry>();
                        String dataline = "";
                        //把集合fyBeanList中的数据拿出来组成数据集
                        for (int j = 0; j < fyBeanList.size(); j++) {
                            if (title.equals("Mass Chain")) {
                                entries.add(new Entry(fyBeanList.get(j).a, Float.valueOf(fyBeanList.get(j).fy)));
                                dataline = String.format("%12s %3d %11.4e\n", lib_name, fyBeanList.get(j).a, Float.valueOf(fyBeanList.get(j).fy));
                                System.out.println(title + " " + fyBeanList.get(j).a + ":" + fyBeanList.get(j).fy);
                            } else if (title.equals("Charge Chain")) {
                                dataline = String.format("%12s %3d %11.4e\n", lib_name, fyBeanList.get(j).z, Float.valueOf(fyBeanList.get(j).fy));
                                entries.add(new Entry(fyBeanList.get(j).z, Float.valueOf(fyBeanList.get(j).fy)));
                                System.out.println(title + " " + fyBeanList.get(j).z + ":z:" + fyBeanList.get(j).fy);
                            } else if (title.equals("Charge Chain1")) {
                                dataline = String.format("%12s %4.1f %11.4e\n", lib_name, fyBeanList.get(j).z1, Float.valueOf(fyBeanList.get(j).fy));
                                entries.add(new Entry(fyBeanList.get(j).z1, Float.valueOf(fyBeanList.get(j).fy)));
                                System.out.println(title + " " + fyBeanList.get(j).z1 + ":z1:" + fyBeanList.get(j).fy);
                            }
                            datalines = datalines + dataline; //加一行
                        }

                        //LineDataSet每一个对象就是一条连接线
                        LineDataSet set = new LineDataSet(entries, energyArray[energy] + "-- " + lib_name);

                        // The color is picked the same way as in the ALL branch, so with a single
                        // energy the first selected library gets the first palette color.
                        int clr = mColors[iclr % mColors.length];//循环为这些线段赋予颜色
                        iclr++;
                        //设置集合的属性
                        set.setColor(clr);
                        set.setCircleColor(clr);
                        set.setCircleRadius(3f);//点的大小
                        set.setDrawCircleHole(false);//是否空心点
                        set.setCircleHoleColor(clr);//空心点的颜色
                        set.enableDashedHighlightLine(10f, 5f, 0f);//设置高亮线条
                        set.setHighlightLineWidth(2f);
                        set.setHighlightEnabled(true);
                        set.setHighLightColor(Color.RED);

                        dataSets.add(set);

                    }
                }
            }

            //将准备好的数据传给图进行展示
            lineChart.setData(new LineData(dataSets));
        }

        //下方描述
        Description description = new Description();
        // The description names the x quantity: A for the mass chain, Z for both charge variants.
        if (title.equals("Mass Chain")) {
            description.setText("A ");

        }
        if (title.equals("Charge Chain") || title.equals("Charge Chain1")) {
            description.setText("Z");
        }

        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        int screenWidth = dm1.widthPixels;
        int screenHeight = dm1.heightPixels;


        description.setTextSize(13f);
        description.setXOffset(-20f);
        description.setTextColor(Color.BLACK);
        lineChart.setDescription(description);
        //获取此图表的图例
        Legend legend = lineChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        // The legend sits outside the plot area and is stacked vertically, one row per data set.
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setTextColor(Color.BLACK);
        legend.setYOffset(25f); //向上向下移动
        legend.setForm(Legend.LegendForm.CIRCLE);

        //获取此图的x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.BLACK); //颜色
        // BOTH_SIDED draws the x labels both above and below the plot.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);  //x坐标在标签哪侧显示
        xAxis.setDrawAxisLine(true);   //是否绘制轴线
        xAxis.setDrawGridLines(true); //设置x轴上每个点对应的线

        //获取左边的y轴线
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK); //颜色
        leftAxis.setDrawGridLines(true); //从y轴发出横向直线穿过图

        //获取右边的y轴线,和左边的相同，不再赘述
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setDrawGridLines(true);

        //扩张
        lineChart.setExtraBottomOffset(20f);
        // invalidate redraws the chart with the data and styling set above.
        lineChart.invalidate();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This pairs with closeLink in onStop, so the link is open again whenever the activity
        // becomes visible after another screen.
        mHelper = FYDBHelper.getInstance(this, 2);
        mHelper.openReadLink();
    }

    @Override
    protected void onDestroy() {
        // mHelper can still be null if onCreate threw before assigning it.
        if (mHelper != null) {
            mHelper.closeLink();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (null != mHelper) {
            mHelper.closeLink();
        }
        super.onStop();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items handled in onOptionsItemSelected come from chart_menu: action_copy,
        // action_share1 and action_share2.
        getMenuInflater().inflate(R.menu.chart_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //清空剪切板并将图表保存到相册
        if (item.getItemId() == R.id.action_copy) {
            // The clipboard is replaced with an empty plain-text clip before the chart image is
            // saved.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", ""));

            // Seconds since the epoch are appended to the heading to build the gallery file name.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            // While the permission is missing, nothing is saved and the user must pick the item
            // again after granting it.
            if (requestGalleryWrite()) {
                return true;
            }
            // 文件名后加时间戳，防止文件名重复
            mLineChart.saveToGallery(tv_chart_title.getText().toString() + ts, 50);

            return true;
        } else if (item.getItemId() == R.id.action_share1) {   //分享图片
            if (requestGalleryWrite()) {
                return true;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            Bitmap bm = mLineChart.getChartBitmap();
            // buff takes the chart as PNG bytes, while the intent itself sends a media-store URI
            // for the same bitmap.
            buff = Bitmap2Bytes(bm);
            intent.setType("image/bmp");
            // insertImage stores the bitmap in the media store under the name title and returns a
            // content URI string, which is parsed to become the shared stream.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bm, "title", null)));
            startActivity(Intent.createChooser(intent, "Send Image"));
            return true;
        } else if (item.getItemId() == R.id.action_share2) {   //分享文字
            // datalines is sent as is, so it is empty when no line had more than one point.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, datalines);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Send Data"));
            return true;
        }

        // Other items, such as the toolbar's own actions, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Before Android 10 a gallery write needs WRITE_EXTERNAL_STORAGE: while it is not granted, asks
     * for it and returns true, and the write is not made.
     */
    private boolean requestGalleryWrite() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    11004);
            return true;
        }
        return false;
    }

    /**
     * The chart is encoded as PNG, which is lossless, so the quality value 100 has no effect on
     * the output.
     */
    private byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray(); //字节数组输出流

    }
}
