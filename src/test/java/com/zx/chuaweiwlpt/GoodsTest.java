/*
 * Robolectric tests, in native graphics mode, for publishing goods and car sources, saved routes
 * from published car sources, and a driver binding to an owner's car. setUp starts the server and
 * the static-data service, installs a content provider under the media authority, and registers
 * two places with the geocoder, whose coordinates later appear in a published car source. The
 * helpers return their argument so calls nest, as in open(click(from, id)). Results go back from a
 * child screen to its parent only through back, which passes the child's result code and data by
 * hand and idles the main looper.
 */
package com.zx.chuaweiwlpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.zx.chuaweiwlpt.service.SysStaticDataService;
import com.zx.chuaweiwlpt.ui.AddDetailAddressActivity;
import com.zx.chuaweiwlpt.ui.DeliveryCompletActivity;
import com.zx.chuaweiwlpt.ui.fragment.NeighbouringFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.GoodsHandlers;
import server.PlatformServer;

/** Goods and car sources, points, region picker, my cars, car detail, binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest {
    private PlatformServer server;

    /** The device's media scanner: a camera's file output keeps its Uri. */
    public static class MediaScanner extends ContentProvider {
        public Bundle call(String m, String path, Bundle in) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // The static-data service is created before any screen, ahead of screens that read static
        // data.
        Robolectric.buildService(SysStaticDataService.class).create();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Both registered places are used again later: the car-source test expects latitude 23.13
        // from the first.
        GeoCoder.registerPlace("广州市", "广东省广州市天河区", new LatLng(23.13, 113.36));
        GeoCoder.registerPlace("长沙市", "湖南省长沙市岳麓区", new LatLng(28.23, 112.93));
    }

    @After
    public void tearDown() { server.stop(); }

    private static Activity open(Activity from) throws Exception { return Screens.start(shadowOf(from).getNextStartedActivity()); }

    private static void back(Activity from, Activity child) {
        // Hands the child's own intent, result code and result data to the parent. Idling the
        // looper lets the parent's onActivityResult work finish.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static <T> T click(T in, int id) {
        (in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
        return in;
    }

    private static Dialog dialog(Activity a, int id) {
        click(a, id);
        return ShadowDialog.getLatestDialog();
    }

    private static void refused(Activity a, int id, String toast) {
        click(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void button() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, Object... idText) {
        // Takes id/text pairs in order; an odd count would fail on the missing text.
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /**
     * Joins the values of the keys with spaces; a missing key adds "null". For example, payWay 3,
     * carTypeName 高栏车 and carLength 9.6 give "3 高栏车 9.6".
     */
    private static String f(Map<String, Object> row, String... keys) {
        String s = "";
        for (String k : keys) s += " " + row.get(k);
        return s.trim();
    }

    private static void item(AdapterView<?> list, int position) {
        // Clicks with a newly built row view, using the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static Activity tap(Activity picker, String... names) {
        for (String name : names) {
            // The grid is looked up again for each name, so the grid shown after the previous tap
            // is the one searched.
            AdapterView<?> grid = picker.getFragmentManager().findFragmentById(R.id.fragmentContent).getView().findViewById(R.id.gridView);
            int i = 0;
            while (!name.equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) i++;
            item(grid, i);
        }
        return picker;
    }

    /** The region picker, tab by tab from the province tab. */
    private static void pickRegion(Activity from, String... names) throws Exception {
        // Opens the region picker, settles 300 ms for its data, clicks rl_guid2, taps the names
        // and passes the picker's result back.
        Activity picker = open(click(from, R.id.ll_select_address));
        Screens.settle(300);
        back(from, tap(click(picker, R.id.rl_guid2), names));
    }

    private static Activity loadingPoint(Activity publish, String weight, String... region) throws Exception {
        Activity d = open(publish);
        pickRegion(d, region);
        // The goods name is "钢材" plus the city, so 长沙市 gives 钢材长沙市, which the unload assertion
        // later expects.
        type(d, R.id.et_detail_address, "一号仓", R.id.contactET, "张三", R.id.contactNumberET, "13900000002",
                R.id.dischargeNameET, "钢材" + region[1], R.id.goodsWeightET, weight, R.id.goodsVolumeET, "20", R.id.goodsNumET, "5");
        return d;
    }

    /** Goods picture: camera, crop, upload (300031). */
    private static void takePicture(Activity d) throws Exception {
        // Opens the picture dialog and chooses the camera.
        click(dialog(d, R.id.addGoodsImageRL), R.id.capturePicTV);
        Intent camera = shadowOf(d).getNextStartedActivity();
        // Writes a JPEG at the camera intent's EXTRA_OUTPUT path. The result carries no data, so
        // the screen can only find the picture at that output Uri.
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop screen comes next. Confirming it returns to the point screen, and the 1000 ms
        // settle lets the upload finish.
        Activity crop = open(d);
        back(d, click(crop, R.id.confirm));
        Screens.settle(1000);
    }

    /** From the start: 周边 tab, map, publish (goods or car source, by user type). */
    private Activity publishScreen(String phone, String userType) throws Exception {
        // Creates the user with the given type, so the same path leads to the goods or car-source
        // publish screen.
        server.store.createUser(phone, "abc123", userType, null);
        FragmentActivity index = (FragmentActivity) Screens.start(Screens.login(server, phone, "abc123"));
        click(index, R.id.neighbourTabTV);
        for (Fragment f : index.getSupportFragmentManager().getFragments())
            if (f instanceof NeighbouringFragment) f.getView().findViewById(R.id.rightTV).performClick();
        return open(click(open(index), R.id.mapPublishCarBT));
    }

    private static void edit(Activity publish, int list, int id, String text) throws Exception {
        // Clicks row 0 of the list to open its edit screen, changes one field and confirms it.
        item(publish.findViewById(list), 0);
        Activity e = open(publish);
        type(e, id, text);
        back(publish, click(e, R.id.registerBtn));
    }

    @Test
    public void publishesGoodsFromCarTypeToPayment() throws Exception {
        Activity publish = publishScreen("13900000001", "1");
        refused(publish, R.id.registerBtn, "请选择需求车辆");
        Dialog carTypes = dialog(publish, R.id.selectCarTypeTV); // 40000, default wheels
        Screens.settle(1000);
        View typeWheel = carTypes.findViewById(R.id.province);
        Screens.drag(typeWheel, -1); // the type wheel alone: 平板车 takes its own length's car type
        // Dragging only the type wheel one step back changes the volume and weight shown.
        assertEquals("容积80方 核载30000KG", ((TextView) carTypes.findViewById(R.id.volumeTV)).getText() + " "
                + ((TextView) carTypes.findViewById(R.id.weightTV)).getText());
        Screens.drag(typeWheel, 1);
        click(carTypes, R.id.carTypeConfirm);
        // Dragging forward again and confirming writes the type, length, volume and weight onto
        // the publish screen.
        assertEquals("高栏车 9.6米，58立方，16000千克", ((TextView) publish.findViewById(R.id.selectCarTypeTV)).getText().toString());
        carTypes = dialog(publish, R.id.selectCarTypeTV); // reopened, scrolled, cancelled: the confirmed type stays
        Screens.settle(1000);
        Screens.drag(carTypes.findViewById(R.id.province), -1);
        click(carTypes, R.id.carTypeCancel);
        assertEquals("高栏车 9.6米，58立方，16000千克", ((TextView) publish.findViewById(R.id.selectCarTypeTV)).getText().toString());
        refused(publish, R.id.registerBtn, "请选择装货点");

        Activity d = loadingPoint(click(publish, R.id.startLoadingPointTV), "16001", "广东省", "广州市", "天河区");
        // A weight of 16001 exceeds the chosen type's 16000 kg and is refused.
        refused(d, R.id.registerBtn, "装货重量不能超过16000千克");
        type(d, R.id.goodsWeightET, "8000.5"); // a decimal weight
        takePicture(d);
        back(publish, click(d, R.id.registerBtn));
        AdapterView<?> rows = publish.findViewById(R.id.noSrcollView);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.deleteIV).performClick();
        // Adds a second loading point in another city and confirms it straight back to the publish
        // screen.
        back(publish, click(loadingPoint(publish, "3000", "湖南省", "长沙市", "岳麓区"), R.id.registerBtn));
        // Row 0's weight becomes 9000, which the store later shows for the first point, sort "1".
        edit(publish, R.id.noSrcollView, R.id.goodsWeightET, "9000");
        refused(publish, R.id.registerBtn, "请选择卸货点");

        Activity u = open(click(publish, R.id.endLoadingPointTV));
        pickRegion(u, "湖南省", "长沙市", "岳麓区");
        type(u, R.id.et_detail_address, "二号库", R.id.contactET, "李四", R.id.contactNumberET, "13900000004", R.id.goodsNumET, "7");
        Dialog names = dialog(u, R.id.dischargeNameTV);
        AdapterView<?> grid = names.findViewById(R.id.goodsNameGV);
        // Picks the second goods name in the grid and confirms it.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.goodsNameTV).performClick();
        click(names, R.id.confirm1);
        back(publish, click(u, R.id.registerBtn));
        edit(publish, R.id.noSrcollView1, R.id.goodsNumET, "8");

        refused(publish, R.id.registerBtn, "请选择付款方式");
        click(publish, R.id.selectGoodTimeTV);
        // Confirms the two dialogs that open in turn from the time field; the stored load time
        // ends in ":00".
        button();
        button();
        Dialog services = dialog(publish, R.id.addServiceTV);
        ((TextView) services.findViewById(R.id.guaranteeET)).setText("100");
        // Sets a guarantee of 100 and ticks one service; the stored order has two services.
        click(click(services, R.id.hdcherkCB), R.id.confirm1);
        // Payment type 3 is stored as payWay "3".
        click(publish, R.id.paymentType3TV);
        click(publish, R.id.registerBtn);
        Screens.settle(1500);
        assertEquals(DeliveryCompletActivity.class, Screens.follow(publish, 0).getClass());

        Map<String, Object> goods = GoodsHandlers.goodsSources(server.store).get(0);
        assertEquals("3 高栏车 9.6", f(goods, "payWay", "carTypeName", "carLength"));
        assertEquals(2, ((List<?>) goods.get("orderService")).size());
        assertTrue(goods.get("loadTime").toString().endsWith(":00"));
        List<Map<String, Object>> load = (List<Map<String, Object>>) goods.get("loadGoods");
        assertEquals("广东省 广州市 天河区 一号仓 9000 1", f(load.get(0), "addrDtl", "weight", "sort"));
        // The first loading point's picture id names a non-empty stored file.
        assertTrue(server.store.file((String) load.get(0).get("goodsPicId")).length > 0);
        assertEquals("2", load.get(1).get("sort"));
        assertEquals("钢材长沙市 8", f(((List<Map<String, Object>>) goods.get("unloadGoods")).get(0), "goodsName", "nums"));
    }

    /** Region and detail. */
    private static void route(Activity from, int id, String detail, String... region) throws Exception {
        // Opens the address screen, picks the region, types the detail and confirms with iconOKIV.
        Activity a = open(click(from, id));
        pickRegion(a, region);
        type(a, R.id.et_detail_address, detail);
        back(from, click(a, R.id.iconOKIV));
    }

    @Test
    public void publishesCarSourceKeptAsRoute() throws Exception {
        Activity publish = publishScreen("13900000003", "2");
        route(publish, R.id.startAddressTV, "天河路1号", "广东省", "广州市", "天河区");
        route(publish, R.id.endAddressTV, "", "湖南省", "长沙市", "岳麓区");
        Activity between = open(click(publish, R.id.betweenPlaceTV)); // places on the way
        // Picks places on the way from the province tab, confirms them, closes with rightTV and
        // hands the result back.
        back(publish, click(click(tap(click(between, R.id.rl_guid2), "广东省", "广州市"), R.id.moreConfirm), R.id.rightTV));
        click(publish, R.id.carLengthTV);
        // Confirms the length dialog with its positive button; the stored length name is "4.2米".
        button();
        click(publish, R.id.publishCarBtn);
        Screens.settle(1000);
        assertTrue(publish.isFinishing());
        // Latitude 23.13 is the coordinate registered for 广州市 in setUp.
        assertEquals("23.13 长沙市 广州市 4.2米", f(GoodsHandlers.carSources(server.store).get(0), "latitude", "desRegionName",
                "betweenPlace", "vehicleLengthName"));

        Map<String, Object> kept = GoodsHandlers.carSources(server.store).get(0);
        for (int i = 2; i <= 11; i++) { // ten newer routes fill page 1, so the first one is on page 2
            // Copies the published source with a new id and road name "天河路" plus the loop number.
            Map<String, Object> c = new HashMap<>(kept);
            c.put("carSourceId", server.store.nextId());
            c.put("roadDel", "天河路" + i + "号");
            GoodsHandlers.carSources(server.store).add(c);
        }
        // The saved-routes screen is opened directly with the currentState extra.
        Activity saved = Screens.start(new Intent(publish, AddDetailAddressActivity.class).putExtra("currentState", "GOODSENDSTATE"));
        Screens.settle(500);
        assertTrue(Screens.texts(saved).contains("广东省 广州市 天河区 天河路11号")); // 40062 roadType 22
        ((AddDetailAddressActivity) saved).onFooterRefresh(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.settle(800);
        assertTrue(Screens.texts(saved).contains("广东省 广州市 天河区 天河路1号"));
        Activity common = open(click(saved, R.id.ll_select_address));
        Screens.settle(500);
        tap(common, "岳麓区"); // 40062 roadType 21, regions of the car source
        back(saved, common);
        // The region tapped in the common-regions screen is shown as the selected address.
        assertEquals("湖南省 长沙市 岳麓区", ((TextView) saved.findViewById(R.id.tv_select_address)).getText().toString());
    }

    @Test
    public void driverOpensCarFromListAndBindsToOwner() throws Exception {
        // The owner is type "2" and the driver type "1". The car names the driver, and its detail
        // later shows the waiting-for-driver status.
        String owner = server.store.createUser("13900000005", "abc123", "2", "李车主").userId;
        String driver = server.store.createUser("13900000006", "abc123", "1", null).userId;
        GoodsHandlers.saveCar(server.store, PlatformServer.map("userId", owner, "plateNumber", "粤A12345", "carStatusId", "3",
                "square", "58", "carLoad", "16", "carLength", "9.6", "driverUserId", driver));
        // Logs in as the driver, opens the person tab and then the personInfoRL screen.
        Activity authen = open(click(click(Screens.start(Screens.login(server, "13900000006", "abc123")), R.id.personTabTV),
                R.id.personInfoRL));
        // The rl_guid2 tab lists the car, and row 0 opens its detail.
        click(authen, R.id.rl_guid2);
        Screens.settle(500); // 40004
        item(authen.findViewById(R.id.myXlistview), 0);
        Activity detail = open(authen);
        Screens.settle(500); // 40003
        assertTrue(Screens.texts(detail).containsAll(List.of("粤A12345", "李车主", "待司机确认")));
        // Confirming the bind dialog shows the success toast and marks the car as bound.
        click(dialog(detail, R.id.bindCarTV), R.id.ok);
        Screens.settle(800); // 40010
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(detail).contains("已绑定"));
    }
}
