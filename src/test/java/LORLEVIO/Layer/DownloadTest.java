/*
 * Drives movie downloads on the part page against a local ContentServer, which receives the app's
 * HTTP requests because the standard http.proxyHost and http.proxyPort properties point at it.
 * serve builds two zips before each test, and stop shuts down the server and the stall socket and
 * clears both properties. Tests start downloads by tapping or activating buttons, then either pump
 * the main looper through await while transfers run, or check the queue, movie states and database
 * rows at once. Pointing the proxy port at the stall socket instead keeps a transfer open, so
 * cancel and switch paths can be checked mid-download.
 */
package LORLEVIO.Layer;

import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.*;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Layer.part_info_class.Movie_info;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.Bluepin.DreamWord.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

public class DownloadTest extends AppTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ContentServer cs;
	/**
	 * Listening socket that nothing reads from or answers, so a transfer routed to its port stays
	 * in progress until it is cancelled.
	 */
	ServerSocket stall;
	/**
	 * Set by await once movie 0's gauge is seen at a scale strictly between 0 and 1, which proves
	 * a partial progress state was drawn.
	 */
	boolean grew;

	@Before
	public void serve() throws Exception {
		// Each zip holds one entry named like the zip with .mp4, made of 300000 random bytes
		// seeded by n, so the content is the same on every run.
		for (int n = 1; n <= 2; n++) {
			File f = new File(tmp.getRoot(), "store/hellococomong/" + zip(n) + ".zip");
			f.getParentFile().mkdirs();
			try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
				z.putNextEntry(new ZipEntry(zip(n) + ".mp4"));
				byte[] b = new byte[300000];
				new Random(n).nextBytes(b);
				z.write(b);
			}
		}
		// The server's root is the temp folder, so the zips sit under its store folder; the port
		// is read back through port() rather than fixed.
		cs = ContentServer.start(tmp.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		port(cs.port());
	}

	@After
	public void stop() throws Exception {
		cs.stop();
		if (stall != null) stall.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static String zip(int n) {
		return "hellococomong" + n + "_eng";
	}

	Movie_info m(int i) {
		return page().part_list.Mi.get(i);
	}

	/**
	 * Database state of movie k in part 0; the tests expect 3 after a finished download and 2
	 * after a cancel or a delete.
	 */
	int row(int k) {
		return page().DBA.GetBundle_State(0, k);
	}

	List<CCNode> menu() {
		return page().Main_menu.getChildren();
	}

	/**
	 * Each round runs every queued main-looper task, sampling the gauge after each one, then
	 * sleeps 20 ms so download threads can progress; after at most 500 rounds (about 10 s of
	 * sleep) the final assert fails.
	 */
	void await(BooleanSupplier c) throws Exception {
		ShadowLooper l = shadowOf(getMainLooper());
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			while (!l.isIdle()) {
				l.runOneTask();
				float s = m(0)._ProgressBar_gauge.getScaleX();
				grew |= s > 0 && s < 1;
			}
			Thread.sleep(20);
		}
		assertTrue(c.getAsBoolean());
	}

	/**
	 * Confirms the latest dialog, which must be showing, and idles the main looper so the click's
	 * work runs before the next assert.
	 */
	static void yes() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A tap fetches and unpacks the movie, the gauge grows; a tap meanwhile queues the next, which follows. */
	@Test
	public void downloadsMovieThenQueuedOne() throws Exception {
		PageLayer p = page();
		Movie_info a = m(0), b = m(1);
		// Both movies are activated before any looper task runs, so the second lands in the queue
		// behind the first.
		a.btn_movie.activate();
		b.btn_movie.activate();
		assertTrue(p.is_downloading && menu().contains(a._ProgressBar));
		assertEquals(DOWNLOADING, a.state);
		assertEquals(WAITING_FOR_DOWNLOAD, b.state);
		assertTrue(p.down_List_NO.contains(1));
		await(() -> !p.is_downloading);
		assertTrue(grew);
		for (int k = 0; k < 2; k++) {
			assertEquals(3, row(k));
			assertEquals(DOWNLOADED, m(k).state);
			// Both bundles share movie 0's Cache_folder: each unpacks into a folder named after
			// its zip, and the zip itself is removed.
			assertTrue(new File(a.Cache_folder + zip(k + 1) + "/" + zip(k + 1) + ".mp4").isFile());
			assertFalse(new File(a.Cache_folder + zip(k + 1) + ".zip").exists());
		}
		assertFalse(menu().contains(a._ProgressBar));
	}

	/**
	 * Only the port changes between phases; serve sets the host once to 127.0.0.1.
	 */
	void port(int n) {
		System.setProperty("http.proxyPort", "" + n);
	}

	/** The cancel dialog and the cancel button stop a download and the queue goes on; all-download offers to switch from one, goes on past a cancelled one, then offers to cancel. */
	@Test
	public void stopsAndSwitchesRunningDownload() throws Exception {
		stall = new ServerSocket(0);
		port(stall.getLocalPort());
		PageLayer p = page();
		Movie_info a = m(0), b = m(1);
		// A second tap on the running movie asks to cancel; confirming returns it to PURCHASED and
		// shows its download button again.
		tap(a.btn_movie);
		tap(a.btn_movie);
		yes();
		assertEquals(PURCHASED, a.state);
		assertFalse(p.is_downloading || menu().contains(a._ProgressBar));
		assertTrue(menu().contains(a._Downloadable));

		tap(a.btn_movie);
		tap(b.btn_movie);
		// Cancelling the running movie starts the queued one; down_List_NO still holds b's index 1
		// while b runs.
		tap(a.btn_cancel_download);
		assertEquals(PURCHASED, a.state);
		assertTrue(menu().contains(a._Downloadable) && !menu().contains(a._ProgressBar));
		assertEquals(DOWNLOADING, b.state);
		assertEquals(List.of(1), p.down_List_NO);
		tap(b.btn_cancel_download);
		assertFalse(p.is_downloading);
		assertTrue(p.down_List_NO.isEmpty());

		// With one movie running, all-download asks to switch; confirming restarts a under
		// all-download with b waiting, and a second all-download tap asks to cancel everything.
		tap(a.btn_movie);
		tap(p.btn_All_download);
		yes();
		assertTrue(p.is_all_downloading);
		assertEquals(DOWNLOADING, a.state);
		assertEquals(WAITING_FOR_DOWNLOAD, b.state);
		tap(p.btn_All_download);
		yes();
		assertFalse(p.is_all_downloading || p.is_downloading);
		assertEquals(PURCHASED, a.state);
		assertEquals(PURCHASED, b.state);

		// The proxy points at the content server only while all-download starts, then back at the
		// stall, so b, started after a is cancelled, hangs in DOWNLOADING.
		port(cs.port());
		tap(p.btn_All_download);
		port(stall.getLocalPort());
		tap(a.btn_cancel_download);
		assertTrue(p.is_all_downloading);
		assertEquals(PURCHASED, a.state);
		assertEquals(DOWNLOADING, b.state);
		// About a second of looper idling lets the cancelled transfer wind down before its row and
		// files are checked.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(2, row(0));
		assertFalse(new File(a.Cache_folder + a.bundle_Name).exists() || new File(a.Cache_folder + a.bundle_Name + ".zip").exists());
		tap(b.btn_cancel_download);
		assertFalse(p.is_all_downloading || p.is_downloading);
		assertEquals("Kambu_image/Button/tab_button/all_down_off.png", ((CCSprite) p.btn_All_download.getNormalImage()).getImage());
		// Tab switching works again once nothing is downloading.
		tap(p.tab_btn_list.get(1));
		assertEquals(1, PageLayer.Current_Index);
	}

	/** A missing zip cancels all and leaves nothing queued; too little storage or no network toasts and starts nothing. */
	@Test
	public void errorsCancelOrPreventDownload() throws Exception {
		// Removing the first zip makes movie 0's fetch fail, which cancels the queued movie as
		// well.
		new File(tmp.getRoot(), "store/hellococomong/" + zip(1) + ".zip").delete();
		PageLayer p = page();
		Movie_info a = m(0), b = m(1);
		a.btn_movie.activate();
		b.btn_movie.activate();
		await(() -> !p.is_downloading);
		assertEquals(PURCHASED, a.state);
		assertEquals(PURCHASED, b.state);
		assertFalse(menu().contains(a._ProgressBar) || menu().contains(b._ProgressBar));
		tap(b.btn_movie);
		await(() -> !p.is_downloading);
		assertEquals(3, row(1));
		assertEquals(DOWNLOADED, b.state);
		assertEquals(PURCHASED, a.state);
		assertTrue(p.down_List_NO.isEmpty());

		String path = Environment.getExternalStorageDirectory().getPath();
		// Registers 100 blocks with none free or available at the external storage path, so the
		// space check fails before any download starts.
		ShadowStatFs.registerStats(path, 100, 0, 0);
		tap(a.btn_movie);
		assertEquals("저장 공간이 부족합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(PURCHASED, a.state);
		assertFalse(p.is_downloading || menu().contains(a._ProgressBar));

		// Space is ample again but there is no active network, so only the network check fails.
		ShadowStatFs.registerStats(path, 1000000, 1000000, 1000000);
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(a.btn_movie);
		assertEquals("Check the status of the network connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(PURCHASED, a.state);
		assertFalse(p.is_downloading || menu().contains(a._ProgressBar));
	}

	/** Download-all chains through the part and toasts at the end. */
	@Test
	public void downloadAllChainsThroughPart() throws Exception {
		PageLayer p = page();
		tap(p.btn_All_download);
		assertEquals(WAITING_FOR_DOWNLOAD, m(1).state);
		await(() -> !p.is_all_downloading);
		assertEquals("All downloads have completed.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, row(0));
		assertEquals(3, row(1));
		assertEquals(DOWNLOADED, m(1).state);
	}

	/** Delete mode needs a downloaded movie; the selected one's folder goes and its row and button return. */
	@Test
	public void deletesSelectedDownload() throws Exception {
		PageLayer p = page();
		Movie_info a = m(0);
		tap(p.btn_Delete);
		assertEquals(activity.getString(R.string.alldownload_cancle), ShadowToast.getTextOfLatestToast());
		assertFalse(p.is_delete);
		tap(a.btn_movie);
		await(() -> row(0) == 3);
		File d = new File(a.Cache_folder + a.bundle_Name);
		assertTrue(d.isDirectory());
		tap(p.btn_Delete);
		assertTrue(p.is_delete);
		tap(a.btn_movie);
		assertTrue(a.selected && menu().contains(a.btn_delete_on));
		tap(p.btn_Delete);
		yes();
		assertFalse(d.exists() || p.is_delete);
		assertEquals(2, row(0));
		assertEquals(PURCHASED, a.state);
		assertTrue(menu().contains(a._Downloadable));
	}
}
