/*
 * Robolectric tests of the custom ads and of the grid cache's install handling. Custom ads are
 * loaded for a user id into DataAdCache, then read in rotation, downloaded by id, and marked as
 * installed. setUp nulls the singletons of InitZDYAdInfo, DataAdCache and GetZDYAdInfo, and the
 * grid cache. Each test therefore starts with nothing loaded and builds its instances anew.
 */
package com.ixvarex.zdy;

import static com.ixvarex.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.pm.PackageInfo;
import com.ixvarex.android.data.DataFloat;
import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.android.data.JSParseHandler;
import com.ixvarex.window.Unit;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAdTest {
  private AdServer server;
  private Activity activity;
  private InitZDYAdInfo init;

  @Before
  public void setUp() throws Exception {
    setStatic(InitZDYAdInfo.class, "mInitZDYAdInfo", null);
    setStatic(DataAdCache.class, "Cache", null);
    setStatic(GetZDYAdInfo.class, "mGetZDYAdInfo", null);
    DataFloatCache.Cache = null;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    init = InitZDYAdInfo.getInstance(activity);
  }

  @After
  public void tearDown() {
    if (server != null) {
      server.stop();
    }
  }

  /**
   * The user id must be set before getData so that it goes into the list request. getIsGet turning
   * true marks the end of the load.
   */
  private void load() throws Exception {
    server = serve(SAMPLES);
    Unit.setUserId("u42");
    init.getData();
    waitFor(5, () -> DataAdCache.getInstance().getIsGet());
  }

  /**
   * Registers the package with the shadow package manager, which the list parsers check when they
   * mark entries as installed.
   */
  private void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(activity.getPackageManager()).installPackage(info);
  }

  @Test
  public void loadFillsTheCacheWithEveryFieldForTheUser() throws Exception {
    // Installed before loading, so the second ad, whose package this is, parses as Install while
    // the first stays noInstall.
    install("com.example.zdy2");
    load();
    assertEquals(1, count(server.requests, "/api/sdk/cloud/get?app=com.ixvarex&"));
    assertEquals(1, count(server.requests, "&user_id=u42&"));
    List<AdInfo> ads = DataAdCache.getInstance().getAdInfoList();
    assertEquals(3, ads.size());
    AdInfo ad = ads.get(0);
    assertEquals("z1", ad.getAdId());
    assertEquals("Daily Quiz", ad.getAdName());
    assertEquals("Summary of Daily Quiz", ad.getAdSummary());
    assertEquals("Description of Daily Quiz", ad.getAdDescription());
    assertEquals("http://img.sdkhost.example/icon/1.png", ad.getAdIconUrl());
    assertEquals(2, ad.getImageUrls().length);
    assertEquals("http://img.sdkhost.example/layer/2.png", ad.getImageUrls()[1]);
    assertEquals("com.example.zdy1", ad.getAdPackage());
    assertEquals("Open once", ad.getAdCpaTerm());
    assertEquals("http://dl.sdkhost.example/apk/zdy1.apk", ad.getAdDownUrl());
    assertEquals("Example Studio", ad.getAdCopyright());
    assertEquals(20, ad.getAdPoint());
    assertEquals("zt1", ad.getTrackId());
    assertEquals("3.0", ad.getAdFilesize());
    assertEquals("2.4", ads.get(1).getAdFilesize());
    assertEquals("10.0", ads.get(2).getAdFilesize());
    assertEquals(AdInfo.InstallState.noInstall, ad.getIsInstallState());
    assertEquals(AdInfo.InstallState.Install, ads.get(1).getIsInstallState());
  }

  @Test
  public void loadLeavesTheCacheNotReadyOnAnotherStateOrNoAnswer() throws Exception {
    String list = new String(Files.readAllBytes(
        new File(SAMPLES, "exp.sdkhost.example/api/sdk/cloud/get").toPath()), "UTF-8");
    // One folder answers with the state changed to "fail" and the other has no list at all;
    // neither run may leave the cache marked as loaded.
    for (File folder : new File[] {
        folderWith("exp.sdkhost.example/api/sdk/cloud/get", list.replace("success", "fail")),
        folderWith("none", "")}) {
      server = serve(folder);
      init.getData();
      waitFor(5, () -> server.requests.size() == 1);
      // The one request has arrived, but its answer is parsed afterwards, so the test waits a
      // little before checking.
      Thread.sleep(300);
      assertFalse(DataAdCache.getInstance().getIsGet());
      server.stop();
    }
  }

  @Test
  public void readReturnsNullUntilLoadedThenRotates() throws Exception {
    // Before any load both reads give null. Afterwards, getAdInfo walks z1, z2, z3 and wraps back
    // to z1.
    assertNull(GetZDYAdInfo.getInstance().getAdInfoList());
    assertNull(GetZDYAdInfo.getInstance().getAdInfo());
    load();
    assertEquals(3, GetZDYAdInfo.getInstance().getAdInfoList().size());
    for (String id : new String[] {"z1", "z2", "z3", "z1"}) {
      assertEquals(id, GetZDYAdInfo.getInstance().getAdInfo().getAdId());
    }
  }

  @Test
  public void downloadFetchesOnlyAKnownAdOnceLoaded() throws Exception {
    server = serve(SAMPLES);
    // This request comes before the load and, like the unknown id "zz" and null later on, fetches
    // nothing. Only the last call downloads, so the apk host is hit once and the file holds
    // "zdy2\n".
    DownZDYAd.getInstance().Down(activity, "z2");
    load();
    DownZDYAd.getInstance().Down(activity, "zz");
    DownZDYAd.getInstance().Down(activity, null);
    DownZDYAd.getInstance().Down(activity, "z2");
    waitFor(5, () -> new File(activity.getFilesDir(), "zdy2.apk").isFile());
    Thread.sleep(300);
    assertEquals(1, count(server.requests, "dl.sdkhost.example"));
    assertEquals("zdy2\n", new String(Files.readAllBytes(
        new File(activity.getFilesDir(), "zdy2.apk").toPath()), "UTF-8"));
  }

  @Test
  public void installedAdsAreMarkedAndLeaveTheGrid() throws Exception {
    load();
    DataAdCache.getInstance().setInstallState("z3");
    assertEquals(AdInfo.InstallState.Install,
        DataAdCache.getInstance().getAdInfo("z3").getIsInstallState());
    // An unknown id is passed over without an exception.
    DataAdCache.getInstance().setInstallState("nope");

    new JSParseHandler().handle(new String(Files.readAllBytes(
        new File(SAMPLES, "www.sdkhost.example/api/sdk/cloud/get").toPath()), "UTF-8"));
    // removeKey marks ad 101 as installed and drops it from the key list. That leaves 11 counted
    // ads and shifts 110 into index 8, where 109 stood when the list was 101 to 112.
    DataFloatCache.getInstance().removeKey("101");
    assertEquals(DataFloat.InstallState.Install,
        DataFloatCache.getInstance().get("101").getIsInstallState());
    assertEquals(11, DataFloatCache.getInstance().getCount());
    assertEquals(11, DataFloatCache.getInstance().getEffectInstallNum());
    assertEquals("110", DataFloatCache.getInstance().getKeyList().get(8));
  }

  @Test
  public void gridParseKeepsInstalledAppsOutOfThePages() throws Exception {
    // With grid2 installed, ad 102 parses as Install and never enters the key list, so 11 of the
    // 12 ads are counted.
    install("com.example.grid2");
    new JSParseHandler().handle(new String(Files.readAllBytes(
        new File(SAMPLES, "www.sdkhost.example/api/sdk/cloud/get").toPath()), "UTF-8"));
    assertEquals(DataFloat.InstallState.Install,
        DataFloatCache.getInstance().get("102").getIsInstallState());
    assertFalse(DataFloatCache.getInstance().getKeyList().contains("102"));
    assertEquals(11, DataFloatCache.getInstance().getCount());
  }

  @Test
  public void customParseAnswersErrorForBrokenAnswers() {
    ZDYJSParseHandler handler = new ZDYJSParseHandler();
    String good = "{\"ad_id\":\"a\",\"screenshots\":[]}";
    assertEquals("success", handler.handle("{\"state\":\"success\",\"data\":[" + good + "]}"));
    assertEquals("error", handler.handle("not json"));
    // A missing state or a missing data array each answer "error" and leave the earlier one-entry
    // list in place.
    assertEquals("error", handler.handle("{\"data\":[]}"));
    assertEquals("error", handler.handle("{\"state\":\"success\"}"));
    assertEquals(1, DataAdCache.getInstance().getAdInfoList().size());
    // One entry without screenshots fails the whole answer, so the cache keeps its single earlier
    // entry. That entry, which had no file size or point, reads "" and 0.
    assertEquals("error", handler.handle("{\"state\":\"success\",\"data\":["
        + good + ",{\"ad_id\":\"b\"}," + good.replace("\"a\"", "\"c\"") + "]}"));
    assertEquals(1, DataAdCache.getInstance().getAdInfoList().size());
    assertEquals("", DataAdCache.getInstance().getAdInfo(0).getAdFilesize());
    assertEquals(0, DataAdCache.getInstance().getAdInfo(0).getAdPoint());
  }

  @Test
  public void lookupsPastTheEndAndForMissingIds() {
    StringBuilder list = new StringBuilder("{\"state\":\"success\",\"data\":[");
    // Builds 112 entries, a0 to a111. An index of 112 wraps around to a0, a removed or unknown id
    // finds null, and clear leaves even index 0 empty.
    for (int i = 0; i < 112; i++) {
      list.append(i == 0 ? "" : ",").append("{\"ad_id\":\"a").append(i)
          .append("\",\"screenshots\":[]}");
    }
    new ZDYJSParseHandler().handle(list + "]}");
    DataAdCache cache = DataAdCache.getInstance();
    assertEquals("a0", cache.getAdInfo(112).getAdId());
    assertEquals("a110", cache.getAdInfo("a110").getAdId());
    assertNull(cache.getAdInfo("nope"));
    assertNull(cache.getAdInfo((String) null));
    cache.delAd("a110");
    cache.delAd("nope");
    assertNull(cache.getAdInfo("a110"));
    assertEquals(111, cache.getAdInfoList().size());
    cache.clear();
    assertNull(cache.getAdInfo(0));
  }
}
