/*
 * Drives the community and photo therapy screens through Robolectric against the backend, with two
 * accounts. session() logs in directly through the enrolment service, so one account can post,
 * comment and upload through the service classes while the other watches through the screens.
 * community() reaches the Community tab, and post(Activity, int) and posts() read the post list's
 * adapter. Tests share the backend and the static PhotoTherapyActivity.photoList, so the gallery
 * test restarts the backend in its finally block.
 */
package com.lannefen.cmlmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;

import com.lannefen.cmlmonitor.datamodel.CommunityPost;
import com.lannefen.cmlmonitor.datamodel.CommunityPostBuilder;
import com.lannefen.cmlmonitor.datamodel.CommunityPostCommentBuilder;
import com.lannefen.cmlmonitor.datamodel.PhotoObject;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.cmlmonitor.server.PhotoTherapyService;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;

/**
 * The community with two accounts (posts and paging, comments, notifications and the badge,
 * search, profile and its settings) and photo therapy, from the screens as the app starts them,
 * plus how posts and comments are read from the server's fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest extends UserJobs {

	@Test
	public void postCommentsNotificationsAndTheBadge() throws Exception {
		// other is reached only by the session() switches below; me, returned by onHome, is the
		// account the screens start with and the one switched back to.
		String other = NetworkJobsTest.newAccount();
		String me = onHome();
		Activity community = community();
		// The add button opens a dialog; its positive button files the post, which then appears as
		// row 0, so the list puts the newest post first.
		click(community.findViewById(R.id.community_btn_add_post));
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.community_edt_post)).setText("First walk in weeks");
		click(add.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("First walk in weeks", post(community, 0).getContent());
		// The post's id is kept so that the other account's comments, made through the service,
		// land on this post.
		int nid = post(community, 0).getPostID();

		session(other);
		// Ten comments, one more than the badge shows: with 10 unread notifications it reads "9+"
		// rather than a count.
		for (int i = 1; i <= 10; i++)
			assertTrue(new CommunityService(context()).createCommunityComment(new CommunityPostCommentBuilder().content("Well done " + i).postID(nid).buildCommunityPostComment()));
		session(me);
		community = community();   // back on the tab: the badge is asked for again
		assertEquals("9+", text(community, R.id.community_notifications_number));

		click(community.findViewById(R.id.community_btn_notifications));
		// app.top() is whichever activity the click started.
		Activity notes = app.top();
		assertTrue(notes instanceof CommunityNotificationsActivity);
		ListView list = notes.findViewById(R.id.community_notifications_list);
		// One notification per comment, newest first, so "Well done 10" is row 0.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Well done 10", text(list.getChildAt(0), R.id.community_txt_notification_body));
		// Tapping a notification opens its post; app.follow() moves to the activity that was
		// started.
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.follow();
		Activity post = app.top();
		assertTrue(post instanceof CommunityPostActivity);
		((EditText) post.findViewById(R.id.community_edt_comment_content)).setText("Thank you all");
		click(post.findViewById(R.id.community_btn_comment_post));
		TableLayout comments = post.findViewById(R.id.community_comments_table);
		// The table holds the ten earlier comments plus the new one, 10 + 1 = 11 rows, oldest
		// first, so the reply is at index 10.
		assertEquals(11, comments.getChildCount());
		assertEquals("Thank you all", text(comments.getChildAt(10), R.id.community_txt_comment_content));

		// Backing out of both screens returns to the tab host. community() then reenters the tab
		// and asks for the badge again. Opening the notifications marked them read, so the badge
		// is hidden (INVISIBLE, not GONE).
		post.onBackPressed();
		notes.onBackPressed();
		app.follow();
		assertEquals("all read: no badge", View.INVISIBLE, community().findViewById(R.id.community_notifications_number).getVisibility());
	}

	@Test
	public void firstPageLoadsOnceAndScrollingAsksForTheNext() throws Exception {
		String other = NetworkJobsTest.newAccount();
		String me = onHome();
		session(other);
		// 25 posts give two full pages of 10 and five left over, so the second load must not reach
		// them all.
		for (int i = 1; i <= 25; i++)
			post("Post number " + i);
		session(me);

		Activity community = community();
		// The first page is the 10 newest, Post number 25 down to 16, counted once each.
		assertEquals(10, posts(community));
		assertEquals("Post number 25", post(community, 0).getContent());
		ListView list = community.findViewById(R.id.community_post_list);
		// Selecting the adapter's last row, the loader, is what asks for the next page; settle()
		// lets that load finish.
		list.setSelection(list.getAdapter().getCount() - 1);
		app.settle();
		assertEquals(20, posts(community));
		// Row 19 is the 20th newest: 25 - 19 = Post number 6.
		assertEquals("Post number 6", post(community, 19).getContent());
	}

	/** With one of my posts past the first page (10), scrolling to the end of My posts lists it too. */
	@Test
	public void scrollingLoadsTheOnePostLeft() throws Exception {
		onHome();
		// Eleven posts: the first page shows 11 down to 2, and the next page holds only Post
		// number 1.
		for (int i = 1; i <= 11; i++)
			post("Post number " + i);

		Activity community = community();
		click(community.findViewById(R.id.community_btn_my_posts));   // only mine: other tests' posts stay out
		assertEquals(10, posts(community));
		ListView list = community.findViewById(R.id.community_post_list);
		list.setSelection(list.getAdapter().getCount() - 1);
		app.settle();
		// posts() also fails if the second load repeated an entry of the first page, so 11 means
		// exactly one post was added.
		assertEquals(11, posts(community));
		assertEquals("Post number 1", post(community, 10).getContent());
	}

	@Test
	public void searchFindsAPostAndOpensIt() throws Exception {
		String other = NetworkJobsTest.newAccount();
		String me = onHome();
		session(other);
		// Only the first post contains the search word.
		post("Swimming helps with the joint pain");
		post("Nothing to say today");
		session(me);

		click(community().findViewById(R.id.community_btn_search));
		Activity search = app.top();
		((EditText) search.findViewById(R.id.community_search_edt)).setText("swimming");
		click(search.findViewById(R.id.community_search_btn));
		ListView list = search.findViewById(R.id.community_search_list);
		assertEquals(1, list.getAdapter().getCount());
		// The listed user name is the part of the e-mail before '@'.
		assertEquals(other.substring(0, other.indexOf('@')), text(list.getChildAt(0), R.id.community_txt_search_user_name));
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.follow();
		assertEquals("Swimming helps with the joint pain", text(app.top(), R.id.community_txt_content));
	}

	@Test
	public void profileAboutMeAndDisplayName() throws Exception {
		onHome();
		Activity community = community();
		click(community.findViewById(R.id.community_btn_my_profile));
		Activity profile = app.top();
		assertTrue(profile instanceof ProfilePageActivity);
		click(profile.findViewById(R.id.profile_about_me_btn));
		// The about-me dialog saves on its positive button, and the profile screen shows the text
		// at once.
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) about.findViewById(R.id.profile_about_me_edt)).setText("Diagnosed in 2019, doing well.");
		click(about.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Diagnosed in 2019, doing well.", text(profile, R.id.profile_about_me_txv));
		profile.onBackPressed();
		app.follow();

		click(community.findViewById(R.id.community_btn_profile_settings));
		Activity settings = app.top();
		RadioGroup names = settings.findViewById(R.id.profile_settings_display_name_rgp);
		// The display name starts out as the username, with the full name shown in parentheses
		// beside the choice.
		assertEquals(R.id.profile_display_name_username_rdo, names.getCheckedRadioButtonId());
		assertEquals("(Ann Lee)", text(settings, R.id.profile_settings_fullname));
		// Checking the radio button is itself the save; settle() lets the request finish before
		// the server's settings are read back.
		names.check(R.id.profile_display_name_fullname_rdo);
		app.settle();
		assertEquals("fullname", new CommunityService(context()).getProfileSettings().get("display_name"));
		settings.onBackPressed();
		app.follow();
		click(community.findViewById(R.id.community_btn_my_profile));
		// Once the display name is "fullname", the profile shows the full name where the username
		// was.
		assertEquals("Ann Lee", text(app.top(), R.id.profile_username_txv));
	}

	@Test
	public void profileSettingsWithoutConnectionSaysSo() throws Exception {
		onHome();
		Activity community = community();
		// With no active network the screen still starts, and then shows the standard connection
		// error dialog.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(community.findViewById(R.id.community_btn_profile_settings));
		assertTrue(app.top() instanceof ProfileSettingsActivity);
		assertEquals(string(R.string.standard_connection_error_message), dialogMessage());
	}

	@Test
	public void photoTherapyUploadWithCaptionAndARefusedLove() throws Exception {
		onHome();
		Activity wall = openFromHome(R.string.photo_therapy, PhotoTherapyActivity.class);

		click(wall.findViewById(R.id.pt_btn_add_a_photo));
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 1 of the chooser picks from the gallery, which starts an activity for a result
		// instead of the camera.
		choices.getListView().performItemClick(null, 1, 1);   // from the gallery
		Intent pick = shadowOf(wall).getNextStartedActivityForResult().intent;
		// A real JPEG (320 by 240) is written to the cache directory so that the returned Uri can
		// be decoded like a picked photo.
		File jpeg = new File(wall.getCacheDir(), "sunset.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		Dialog caption = ShadowDialog.getLatestDialog();
		((EditText) caption.findViewById(R.id.pt_edt_add_photo_caption)).setText("Sunset from the ward");
		click(caption.findViewById(R.id.pt_btn_add_photo_save));
		// Saving the caption adds the uploaded photo to the static photoList, which is the wall's
		// list.
		assertEquals(1, PhotoTherapyActivity.photoList.size());
		PhotoObject photo = PhotoTherapyActivity.photoList.get(0);
		assertEquals("Sunset from the ward", photo.getCaption());

		GridView photos = wall.findViewById(R.id.photo_therapy_list);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		app.follow();
		Activity gallery = app.top();
		assertTrue(gallery instanceof PhotoTherapyGalleryActivity);
		// The love is sent through the service before the button is pressed, so the server refuses
		// the second one and the screen shows its message.
		assertTrue(new PhotoTherapyService(context()).ratePhoto(photo.getId()));   // loved meanwhile on another install
		click(gallery.findViewById(R.id.pt_btn_love));
		assertEquals("You already love this photo.", dialogMessage());
	}

	/** The gallery's options follow the photo on screen; closing it while a love is sent is no crash. */
	@Test
	public void galleryOptionsFollowThePhotoShownAndClosingItDuringALoveIsNoCrash() throws Exception {
		// The finally block restarts the backend, even when an assertion fails, because this test
		// leaves photos and flags behind.
		try {
			session(NetworkJobsTest.newAccount());           // another account's two photos
			for (String caption : new String[] { "Lake", "Hill" })
				assertTrue(new PhotoTherapyService(context()).uploadImage(new PhotoObject(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), caption)));
			onHome();
			PhotoTherapyService photos = new PhotoTherapyService(context());
			// Photos come newest first, so index 0 is "Hill", the later of the two uploads;
			// flagging it makes this account's menu offer to unflag.
			assertTrue(photos.flagAbuse(photos.getImages(0).get(0).getId(), true));   // "Hill", flagged earlier
			Activity wall = openFromHome(R.string.photo_therapy, PhotoTherapyActivity.class);
			GridView grid = wall.findViewById(R.id.photo_therapy_list);
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			app.follow();
			Activity gallery = app.top();

			click(gallery.findViewById(R.id.pt_more_btn));
			// The gallery opens at grid row 0, "Hill", so the first option is to unflag.
			assertEquals(string(R.string.pt_choice_unflag_inappropriate), ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
			ShadowDialog.getLatestDialog().dismiss();
			((Gallery) gallery.findViewById(R.id.gallery)).setSelection(1);   // swiped to "Lake"
			app.settle();
			click(gallery.findViewById(R.id.pt_more_btn));
			assertEquals(context().getResources().getStringArray(R.array.pt_others_pics_more_choices)[0],
					((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
			ShadowDialog.getLatestDialog().dismiss();

			gallery.findViewById(R.id.pt_btn_love).performClick();
			// This waits at most 500 × 10 ms = 5 s for the thread pool to have no active task,
			// that is, for the love's request to finish. Its result is still waiting to be handled
			// on the main looper.
			for (int i = 0; i < 500 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0; i++)
				Thread.sleep(10);                             // answered, not yet handled
			// The screen closes before the main looper runs the result; follow() and settle() then
			// let it run on a finished activity.
			gallery.onBackPressed();                          // closed before the answer is handled
			app.follow();
			app.settle();
			assertTrue(app.top() instanceof PhotoTherapyActivity);
		} finally {
			startBackend();                               // an empty wall again for the photo tests after this one
		}
	}

	/** Fields of a post and its comments as the server sends them: seconds, ids, names, a shared status's value. */
	@Test
	public void postsAndCommentsAreReadFromTheServersFields() throws Exception {
		String email = NetworkJobsTest.newAccount();
		session(email);
		CommunityService service = new CommunityService(context());
		ArrayList<String> sections = new ArrayList<>(List.of(string(R.string.app_name)));
		JSONObject value = new JSONObject().put("value", 7.5).put("range_id", 1);
		// The server keeps times in whole seconds, so the lower bound is cut to a whole second,
		// e.g. 12 345 678 ms becomes 12 345 000.
		long before = System.currentTimeMillis() / 1000 * 1000;
		assertTrue(service.createCommunityPost(new CommunityPostBuilder().content("My week").sections(sections)
				.valueType(CommunityPostBuilder.VALUE_TYPE_STATUS).value(value).buildCommunityPost()));
		List<CommunityPost> posts = service.getCommunityPosts(0, sections, "my_community_posts");
		int nid = posts.get(0).getPostID();
		assertTrue(service.createCommunityComment(new CommunityPostCommentBuilder().content("Nice").postID(nid).buildCommunityPostComment()));

		CommunityPost post = service.getCommunityPosts(0, sections, "my_community_posts").get(0);
		assertEquals(1, service.getTotalPosts());
		assertEquals("My week", post.getContent());
		// The post's user name is the e-mail's part before '@', as in the search list.
		assertEquals(email.substring(0, email.indexOf('@')), post.getUserName());
		assertTrue(post.getCreated().getTime() >= before && post.getCreated().getTime() <= System.currentTimeMillis());
		assertEquals("status", post.getValueType());
		assertEquals(7.5, post.getValue().getDouble("value"), 0);
		assertEquals(Integer.valueOf(1), post.getCommentsCount());
		assertEquals("Nice", post.getComments().get(0).getContent());
		// The same account wrote the post and the comment, so both carry the same user id.
		assertEquals(post.getUserID(), post.getComments().get(0).getUserID());
		assertEquals("Nice", service.getCommunityPost(nid).getComments().get(0).getContent());
		assertEquals(0, service.getCommunityPost(nid).getFlags().length);
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** The Community tab. */
	private Activity community() {
		// Clicking tab 0 first makes tab 3, Community, enter again even when it is already
		// showing. That reentry is what makes it refresh, e.g. the badge.
		TabActivity tabs = (TabActivity) app.top();
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		app.settle();
		tabs.getTabWidget().getChildTabViewAt(3).performClick();
		app.settle();
		// AppDriver.focused gives the activity shown inside the tab host, not the host itself.
		Activity community = AppDriver.focused(tabs);
		assertTrue(community instanceof CommunityActivity);
		return community;
	}

	private static CommunityPost post(Activity community, int row) {
		return (CommunityPost) ((ListView) community.findViewById(R.id.community_post_list)).getAdapter().getItem(row);
	}

	/** The posts listed (the adapter's last row is the loader); fails if one is there twice. */
	private static int posts(Activity community) {
		ListView list = community.findViewById(R.id.community_post_list);
		Set<Integer> ids = new HashSet<>();
		// The loop stops before the last row, which is the loader and not a post.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
			assertTrue("listed once", ids.add(post(community, i).getPostID()));
		return ids.size();
	}

	/** Opens this account's session, as logging in on another install does. */
	private static void session(String email) throws Exception {
		// Every account here logs in with this fixed password.
		Factory.getInstance().getEnrolmentService().login(new EnrolmentImpl(email, "secret1"));
	}

	/** Files a post for the account whose session is open, as the community screen does. */
	private static void post(String content) {
		// The only section is the app's name, the same sections the posts test reads with.
		ArrayList<String> sections = new ArrayList<>(List.of(string(R.string.app_name)));
		assertTrue(new CommunityService(context()).createCommunityPost(new CommunityPostBuilder().content(content).sections(sections).buildCommunityPost()));
	}
}
