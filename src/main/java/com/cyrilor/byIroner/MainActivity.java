/*
 * Main screen of the app: it sets up StrictMode, runs an update check, and builds a toolbar with a
 * random subtitle, a navigation drawer and two tabs backed by fragments. The options menu opens a
 * dialog that saves a word and its sentences as a private file, reruns the update check, or shows
 * an about dialog. The update check posts to a server, pulls a version code, title and notes out
 * of the reply by bracket markers, compares the code with the installed one and, when it is newer,
 * offers a dialog whose button opens a download page. A drawer text item and the about dialog both
 * open the same group card.
 */
package com.cyrilor.byIroner;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.Text;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity {
	
	
	/**
	 * Found in onCreate and wired to the toolbar toggle; null until then.
	 */
	private DrawerLayout drawer;
	private SectionsPagerAdapter mSectionsPagerAdapter;

	private ViewPager mViewPager;

	/**
	 * StrictMode policies are installed before super.onCreate so the rest of creation runs under
	 * them; the thread policy only logs, while the VM policy kills the process on a leaked SQLite
	 * or closable object.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//ADRT日志读取
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		//严苛模式
		StrictMode.setThreadPolicy(
				new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		
		StrictMode.setVmPolicy(
				new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.activity_main);
		// Runs on the main thread under the thread policy set above, which only logs network
		// access, so the request is not refused.
		getPDAServerData("https://updates.example/version");
		
		//初始化组件
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawerlayout);

		Random rd = new Random();
		// 0 to 6: one value for each of the seven subtitles below.
		int randomNum = rd.nextInt(7);

		// The final else catches 6, the only value left, so every draw sets a subtitle.
		if (randomNum == 0)
			toolbar.setSubtitle("遇见你的刹那，从此再不愿与你分离。——完全非弹性碰撞");
		else if (randomNum == 1)
			toolbar.setSubtitle("得成比目何辞死，愿作鸳鸯不羡仙");
		else if (randomNum == 2)
			toolbar.setSubtitle("山有木兮木有枝，心悦君兮君不知");
		else if (randomNum == 3)
			toolbar.setSubtitle("Ek is lief vir jou");
		else if (randomNum == 4)
			toolbar
					.setSubtitle("从小就听过冰山坚不可摧，可谁知道冰山也有想在某个人手里变成冰淇淋的一天。");
		else if (randomNum == 5)
			toolbar.setSubtitle("金风玉露一相逢，便胜却，人间无数");
		else
			toolbar.setSubtitle("愿为西南风 长逝入君怀,愿得常巧笑 携手同车归");

		

		toolbar.setSubtitleTextAppearance(this, R.style.subtitle_text);

		// 设置监听器

		setSupportActionBar(toolbar);

		// Both descriptions use the same string resource. syncState aligns the toggle icon with
		// the drawer's current state, and registering the toggle as listener keeps it in step as
		// the drawer opens and closes.
		ActionBarDrawerToggle toggle = new AppDrawerToggle(this, drawer,
				toolbar, R.string.app_name, R.string.app_name);
		toggle.syncState();
		drawer.setDrawerListener(toggle);
		
		//初始化QQ群按钮
		
		TextView qq_group = (TextView)findViewById(R.id.menuTextView1);
		// Tapping this drawer item opens the group card, as the about dialog's positive button
		// does.
		qq_group.setOnClickListener(new  QqGroupClickListener());

		 
		

		
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// setupWithViewPager builds one tab per page and names each with getPageTitle.
		tabLayout.setupWithViewPager(mViewPager);
	

	}
	
	//点击查看QQ群------------------------
	class QqGroupClickListener implements  TextView.OnClickListener{

		@Override
		public void onClick(View v){
			openQqGroupCard("10000002");
			
		}
	}

	 
	
	
	/**
	 * Serves exactly two pages; getItem is asked only for positions below getCount, so its null
	 * default is not reached here.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter{

		public SectionsPagerAdapter(FragmentManager fm){
			super(fm);
		}

		@Override
		public Fragment getItem(int position){
			Fragment fragment = null;
			switch (position)
			{
				case 0:
					// Position 0 gets section number 0, while position 1 gets 2 from position + 1.
					fragment = PlaceholderFragment.newInstance(position);
					break;
				case 1:
					fragment = PlaceholderFragment3.newInstance(position + 1);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount(){
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position){
			switch (position)
			{
				case 0:
					return "本地键盘";
				case 1:
					return "词库管理";
			}
			return null;
		}

	}
//菜单---------------------- 
	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	/**
	 * Each handled item returns true to mark the click consumed; any other id falls through to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.fbwt)
		{
			//展开Dialog

			LinearLayout layout=new LinearLayout(this);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);
			
			//Word是用于录入词汇名的框
			
			EditText Word=new EditText(this);
			Word.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
			Word.setHint("词汇名");
			layout.addView(Word);
			
			//Sentence是用于录入词汇库内容的框
			
			EditText Sentence=new EditText(this);
			Sentence.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
			Sentence.setHint("每一句以回车分割");
			layout.addView(Sentence);
			

			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			// The save listener keeps the two fields and reads them only when the button is
			// pressed, so it sees what the user typed.
			builder.setTitle("编辑词汇").setView(layout)
					.setPositiveButton("保存",new SaveWordListener(Word,Sentence))
					.setNegativeButton("取消",null).show();
					
		
			return true;
		}

		else if (id == R.id.gg)
		{
			//检查更新
			getPDAServerData("https://updates.example/version");
			return true;
		}
	 
else if (id == R.id.about)
		{
			about_view();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Dialog button handler that hands the current text of the word and sentence fields to save.
	 */
	class SaveWordListener implements DialogInterface.OnClickListener{
		 private final  EditText Word,Sentence;

		@Override
		public void onClick(DialogInterface dialog,int which){
			try
			{
				// The word becomes the file name and the sentences become the file body, so a word
				// holding a path separator makes openFileOutput fail, and the user is told.
				save(Word.getText().toString(),Sentence.getText().toString());
			}
			catch (IOException | IllegalArgumentException e)
			{
				// An I/O failure and the argument error from a bad name share this one toast; the
				// dialog still closes as usual.
				Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}

		SaveWordListener(EditText Word, EditText Sentence){
			this.Word=Word;
			this.Sentence=Sentence;
		}
		
	}

	/**
	 * 工具栏上的抽屉开关
	 */
	class AppDrawerToggle extends ActionBarDrawerToggle {

		/**
		 * Only passes its arguments on to ActionBarDrawerToggle and adds no behaviour.
		 */
		AppDrawerToggle(Activity activity, DrawerLayout drawerLayout,
						Toolbar toolbar, int openDrawerContentDescRes,
						int closeDrawerContentDescRes) {

			super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);

		}

	}
	//文件操作
	
	//写
	public void save(String fileName,String text) throws IOException {

		//文件输出流对象
		FileOutputStream out = null;

		//同上
		BufferedWriter writer = null;

		// MODE_PRIVATE replaces any file of the same name, so saving a word again overwrites its
		// old sentences. Closing the writer flushes its buffer and closes the stream beneath it,
		// and the finally block does this even when write throws.
		try {

			//指定以可写打开程序私有文件目录
			out = openFileOutput(fileName, MODE_PRIVATE);

			//构建一个输出流对象
			writer = new BufferedWriter(new OutputStreamWriter(out));

			//写
			writer.write(text);

		} finally {

			//合理关闭资源
			if (writer != null) {

				//关闭流，刷新缓冲区
				writer.close();

			}

		}

	}
	
	//获取服务器数据
	public void getPDAServerData(String path) {
		// Sends a POST and, on status 200 with an entity, parses markers from the reply: for
		// "【5】〖T〗（notes）" the code is 5, the title T and the text notes. With the installed
		// versionCode at 4, 5 > 4 shows the update dialog and a toast; at 5 or more only the
		// up-to-date toast appears. Other statuses and a missing entity end silently.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(path);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					String answer = EntityUtils.toString(httpEntity);
					String newVersionCode = Text.between(answer, "【", "】");
					String newVersionTitle = Text.between(answer, "〖", "〗");
					String newVersionContent = Text.between(answer, "（", "）");

					String versionCode = getVersionCode(this);

					// parseInt throws NumberFormatException on an empty string, for example when
					// markers are missing; the check then ends with no message.
					int versionCodeInt = Integer.parseInt(versionCode);

					int newVersionCodeInt = Integer.parseInt(newVersionCode);

					if (newVersionCodeInt > versionCodeInt) {
						showNewVersionDialog(newVersionTitle, newVersionContent);
						Toast.makeText(this, "有新版本！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, "当前是最新版", Toast.LENGTH_LONG).show();
					}

				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after a caught exception, so each call releases its
			// own client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * The title is prefixed with an arrow label; the positive button opens the download page and
	 * the negative one only closes.
	 */
	private void showNewVersionDialog(String content_title, String content_text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setTitle("新版本-->" + content_title).setMessage(content_text).setPositiveButton("官网更新", new DownloadClickListener())
				.setNegativeButton("下次再说", null).show();
	}

	/**
	 * Takes versionCode from this package's PackageInfo and returns it as decimal text, e.g. 12
	 * becomes "12"; if the lookup fails, the empty string is returned.
	 */
	public String getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		String clientversion = "";
		try {
			PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(), 0);
			clientversion = String.valueOf(packinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return clientversion;
	}

	/**
	 * Opens the download page with ACTION_VIEW, so whichever app handles the link shows it.
	 */
	class DownloadClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent adminIntent = new Intent();
			adminIntent.setAction(Intent.ACTION_VIEW);
			adminIntent.setData(Uri.parse("https://appstore.example/apk/com.sample.app"));
			startActivity(adminIntent);
		}
	}

	
	//关于-----------------------
	    private void about_view() {
        // Only the positive button does more than close: it opens the group card, while the other
        // two just dismiss.
        new AlertDialog.Builder(this)
                .setTitle("关于应用")
                .setMessage("应用开发者:Xiaoming\n界面UI:Xiaoming\n官方QQ:10000001\n官方QQ群:10000002\n\n关于此软件的使用可以联系作者，如发现漏洞BUG也可以联系作者，向作者反馈，您的反馈就是我们进一步实现完整的应用！")
                .setPositiveButton("开发&交流群", new QqGroupDialogListener())
                .setNegativeButton("知道了", null).setNeutralButton("么么哒", null).show();
    }

//点击加入QQ群-------------

	class QqGroupDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Uses the same group number as the drawer item's listener.
			openQqGroupCard("10000002");
		}
	}
	/**
	 * 打开QQ群资料卡
	 *
	 * @param qqGroup qq群号
	 */
	private void openQqGroupCard(String qqGroup) {
		// For qqGroup "10000002" the uin parameter becomes 10000002; without a handler for mqqapi,
		// the user is told.
		String url = new StringBuffer()
				.append("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=")
				.append(qqGroup)
				.append("&card_type=group&source=qrcode")
				.toString();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "无法打开QQ群资料卡", Toast.LENGTH_SHORT).show();
		}
	}

	}
