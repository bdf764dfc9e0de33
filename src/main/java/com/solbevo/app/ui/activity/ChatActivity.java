/*
 * Runs the chat screen for one conversation, and its static helpers are called from the listener
 * and handler objects built with this activity. onCreate binds the views and calls
 * resolveChatTarget before setupMessageList. The first reads the stored messages, the contact and
 * the jid, and the second builds the list adapter from them. Outgoing messages are stored and
 * appended by addSentMessage and sent by sendMessage, with the result going to resultHandler.
 * Incoming text and voice messages are appended only when they come from the open chat; otherwise
 * they raise a notification and an unread count. Voice playback is shared through voicePlayer,
 * voiceIcon and playingVoiceId, which playVoice, onPause and stopVoiceAnimation read and replace.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevo.app.bean.BaseMessage;
import com.solbevo.app.bean.TextMessage;
import com.solbevo.app.bean.VoiceMessage;
import com.solbevo.app.ui.HBMainScreen;
import com.solbevo.app.ui.adapter.SmileyAdapter;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.AudioCallback;
import com.solbevo.app.util.AudioDuration;
import com.solbevo.app.util.AudioStateCallback;
import com.solbevo.app.util.Contact;
import com.solbevo.app.util.ContactUtil;
import com.solbevo.app.util.MessageStore;
import com.solbevo.app.util.MessageUtil;
import com.solbevo.app.util.SmileyParser;

import alvoVan.max.packet.model.MessagePacket;
import alvoVan.max.packet.socket.ConnectionManager;
import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.db.model.SmsRecord;
import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends Activity {
	protected boolean scrollEnabled = true;
	protected HashMap<String, Object> extras;

	EditText inputBox;
	Button sendButton;
	private LinearLayout headerLayout;
	private TextView titleView;
	private String title;

	private GridView gridView;
	private Button hintButton;
	private MessageStore messageStore;
	LinearLayout photoPanel;
	private LinearLayout contactPanel;
	private LinearLayout voicePanel;
	ImageButton voiceToggleButton;
	private ImageButton moreButton;
	LinearLayout bottomPanel;
	LinearLayout hintLayout;
	LinearLayout sendingLayout;

	String chatId;
	String chatJid;
	ListView messageListView;
	ChatMessageAdapter messageAdapter;
	private SmileyAdapter gridAdapter;
	Contact currentContact;
	private MediaPlayer notifyPlayer;
	String playingVoiceId;
	AudioDuration recorder;

	/**
	 * Shown and stored as the first message when the conversation with chat id "00000000" has no
	 * messages yet.
	 */
	private String welcomeText="欢迎您使用掌上宝。若您在使用过程中有任何的问题或建议，记得给我发消息反馈哦。";
	int[] smileyIcons = {
			2130837519, 2130837521,
			2130837520, 2130837518 };
	String[] emojiNames;
	protected CustomDialog contactDialogView;
	CustomDialog popupView;
	MediaPlayer voicePlayer;
	ProgressBar progressBar;
	ImageView recordIcon;
	ImageView voiceIcon;
	public ContextWrapper chatContext;
	boolean fromNotify;
	/**
	 * Used as the source of incoming text messages, and as the extra field that saveChatMessage
	 * stores for the welcome message.
	 */
	public static String freeSmsSender="hb_free_sms";
	/**
	 * Prefixed to the file path in the source field of incoming voice messages, so one string
	 * holds both the marker and the path.
	 */
	public static String voiceSmsSender="voice_sms";
	MaxApplication app;
	/**
	 * Each entry is a map keyed by MessageStore.KEY_* constants. The adapter is told to refresh
	 * after each append.
	 */
	List<HashMap<String,Object>> messages;
	private View.OnClickListener headerClickListener = new ChatHeaderClickListener(ChatActivity.this);
	Button talkButton;

	AudioCallback recordErrorListener = new ChatAudioCallback(ChatActivity.this);
	
	AudioStateCallback recordStopListener = new ChatAudioStateCallback(ChatActivity.this);

	private View.OnClickListener sendClickListener = new SendClickListener(ChatActivity.this);

	View.OnClickListener moreClickListener = new MoreClickListener(ChatActivity.this);
	/**
	 * Type "1" selects one icon pair and any other type selects the other. animation chooses the
	 * animated drawable over the static one. A null type throws, which the try blocks around both
	 * calls catch.
	 */
	private static int iconResFor(boolean animation, String type){
		if (type.equals("1")) {
			return (animation?2130968577:2130837685);
		} else {
			return (animation?2130968578:2130837694);
		}
	}
	AdapterView.OnItemClickListener itemClickListener = new SmileyItemClickListener(ChatActivity.this);
	Handler resultHandler = new SendResultHandler(ChatActivity.this);
	View.OnTouchListener touchListener = new TalkTouchListener(ChatActivity.this);
	Handler timerHandler = new ChatTimerHandler(ChatActivity.this);

	/**
	 * Does nothing unless the talk button is showing. It then swaps the hold-to-talk button back
	 * to the text box and send button, and resets the toggle's background.
	 */
	static void switchToTextInput(ChatActivity activity) {
		if (activity.talkButton.getVisibility() == View.VISIBLE) {
			activity.talkButton.setVisibility(View.GONE);
			activity.inputBox.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.voiceToggleButton.setBackgroundResource(2131034168);
		}
	}

	/**
	 * The icon is reset only if its background animation is still running.
	 */
	static void resetVoiceIcon(ImageView voiceIcon, String type) {
		stopVoiceAnimation(voiceIcon, type);
	}

	/**
	 * Plays a voice file and animates its icon. Any clip already playing is stopped first, and its
	 * icon is reset; the previous player is released. playingVoiceId stores the sender type, not an id.
	 */
	static void playVoice(ChatActivity activity, String path, ImageView icon, String type) throws IOException {
		// The old type is kept because stopVoiceAnimation needs the type of the clip being stopped
		// to choose its static icon.
		String previousType = activity.playingVoiceId;
		activity.playingVoiceId = type;
		if (activity.voicePlayer != null && activity.voicePlayer.isPlaying()) {
			activity.voicePlayer.stop();
			stopVoiceAnimation(activity.voiceIcon, previousType);
		}
		// Released even when not playing, so each earlier player frees its resources before a new
		// one replaces it.
		if (activity.voicePlayer != null) {
			activity.voicePlayer.release();
		}
		// The new icon is stored only after the old icon has been reset through the previous
		// value.
		activity.voiceIcon = icon;
		activity.voicePlayer = new MediaPlayer();
		File file = new File(path);
		FileInputStream stream = new FileInputStream(file);
		try {
			activity.voicePlayer.setDataSource(stream.getFD());
		} finally {
			// The player keeps its own copy of the descriptor.
			stream.close();
		}
		// prepare runs synchronously. An IOException from it, or from opening the file, propagates
		// to the caller after playingVoiceId and voiceIcon have already been replaced.
		activity.voicePlayer.prepare();
		activity.voicePlayer.start();
		ImageView playingIcon = activity.voiceIcon;
		try {
			// Stopping a running animation before start makes playback always animate from its
			// first frame.
			int iconRes = iconResFor(true, type);
			if (iconRes != -1) {
				playingIcon.setBackgroundResource(iconRes);
				AnimationDrawable anim = (AnimationDrawable) playingIcon.getBackground();
				if (anim.isRunning()) {
					anim.stop();
				}
				anim.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener receives the same type that was used for the animated icon.
		activity.voicePlayer.setOnCompletionListener(new VoiceCompletionListener(activity, type));
	}

	/**
	 * Stores the message first with saveChatMessage, under the chat id as sender, and uses the
	 * returned insert result as the row's KEY_ID. It then appends the row and refreshes the list.
	 * The list is scrolled to the last existing row before the new one is added.
	 */
	static void addSentMessage(ChatActivity activity, String content, String source, String type) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		activity.messageListView.requestFocusFromTouch();
		activity.messageListView.setSelection(activity.messages.size() - 1);
		String id = saveChatMessage(activity.chatContext, activity.chatId, content, source, type);
		map.put(MessageStore.KEY_ID, id);
		map.put(MessageStore.KEY_TYPE, type);
		map.put(MessageStore.KEY_DATE, dateString);
		map.put(MessageStore.KEY_CONTENT, content);
		map.put(MessageStore.KEY_SOURCE, source);
		activity.messages.add(map);
		activity.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Text messages carry an empty audio address.
	 */
	static void sendMessage(ChatActivity activity, String content) {
		sendMessage(activity, "", content);
	}

	/**
	 * A voice message carries the address of its uploaded file; a text message an empty one.
	 */
	static void sendMessage(ChatActivity activity, String audioUrl, String content) {
		// The target is chosen in order. A chat id of exactly eight characters, such as
		// "00000000", is used as is; otherwise the contact's userId is used. If neither applies,
		// nothing is sent and no error is reported.
		String target = null;
		// an 8-character chat id is used as the target directly
		if (activity.chatId.length() == 8) {
			target = activity.chatId;
		} else if (activity.currentContact != null && activity.currentContact.userId != null) {
			target = activity.currentContact.userId;
		}
		if (target != null) {
			MessagePacket message = new MessagePacket(target, audioUrl, content);
			// The send result comes back through resultHandler.
			ConnectionManager.getInstance().send(message, activity.resultHandler);
		}
	}

	/**
	 * Shows the sending state with the progress bar hidden. resetTalkButton undoes both.
	 */
	static void showSendLayout(ChatActivity activity) {
		activity.sendingLayout.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Restores the idle state and makes the progress bar visible again for the next recording.
	 */
	static void resetTalkButton(ChatActivity activity) {
		activity.hintLayout.setVisibility(View.GONE);
		activity.sendingLayout.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.talkButton.setBackgroundResource(2130837706);
		activity.talkButton.setTextColor(Color.BLACK);
		activity.talkButton.setText("按住 说话");
	}

	/**
	 * Same as setTalkButtonRecording, except that the recording hint layout is also shown.
	 */
	static void showRecordingHint(ChatActivity activity) {
		activity.hintLayout.setVisibility(View.VISIBLE);
		activity.talkButton.setBackgroundResource(2130837707);
		activity.talkButton.setText("松开 结束");
	}

	static void setTalkButtonRecording(ChatActivity activity) {
		activity.talkButton.setBackgroundResource(2130837707);
		activity.talkButton.setText("松开 结束");
	}

	/**
	 * Same button state as resetTalkButton, but it leaves the hint and sending layouts as they
	 * are.
	 */
	static void setTalkButtonIdle(ChatActivity activity) {
		activity.talkButton.setBackgroundResource(2130837706);
		activity.talkButton.setTextColor(Color.BLACK);
		activity.talkButton.setText("按住 说话");
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(2130903162);
		// Must be set before resolveChatTarget and saveChatMessage run, because both pass
		// chatContext on.
		chatContext=this;
		app = (MaxApplication)this.getApplication();
		// Paired with setChatOpen(false) in onDestroy.
		app.setChatOpen(true);
		app.addActivity(this);
		try
		{
			// Plays the system notification sound for incoming messages. If creation fails the
			// field stays null, and every use checks for null.
			notifyPlayer = MediaPlayer.create(ChatActivity.this, Settings.System.DEFAULT_NOTIFICATION_URI);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		chatId=this.getIntent().getStringExtra("ChatId");
		fromNotify=this.getIntent().getBooleanExtra("CHAT_FROM_NOTIFY", false);
		
		sendButton=(Button)this.findViewById(2131362392);
		inputBox=(EditText)this.findViewById(2131362391);
		inputBox.setOnClickListener(new InputClickListener(this));
		titleView=(TextView)this.findViewById(2131362375);
		voiceToggleButton=(ImageButton)this.findViewById(2131362388);
		moreButton=(ImageButton)this.findViewById(2131362389);
		hintButton=(Button)this.findViewById(2131362376);
		headerLayout=(LinearLayout)this.findViewById(2131362373);
		headerLayout.setOnClickListener(headerClickListener);
		photoPanel=(LinearLayout)this.findViewById(2131362394);
		contactPanel=(LinearLayout)this.findViewById(2131362395);
		voicePanel=(LinearLayout)this.findViewById(2131362396);
		bottomPanel=(LinearLayout)this.findViewById(2131362380);
		gridView=(GridView)this.findViewById(2131362381);
		talkButton=(Button)this.findViewById(2131362393);
		hintLayout=(LinearLayout)this.findViewById(2131362382);
		// The recorder is a shared instance. The two setListener overloads register the error
		// callback and the stop callback separately, and both are cleared in onDestroy.
		recorder=AudioDuration.getInstance();
		recorder.setListener(recordErrorListener);
		recorder.setListener(recordStopListener);
		recordIcon=(ImageView)this.findViewById(2131362384);
		progressBar=(ProgressBar)this.findViewById(2131362385);
		sendingLayout=(LinearLayout)this.findViewById(2131362383);
		sendButton.setBackgroundResource(2130837780);
		// Must come after voiceToggleButton is bound, since it may show that button. It must also
		// come before setupMessageList and updateTitle, which read the messages and the contact it
		// loads.
		resolveChatTarget();
		setupMessageList();

		sendButton.setOnClickListener(sendClickListener);
		voiceToggleButton.setOnClickListener(new VoiceToggleClickListener(this));
		contactPanel.setOnClickListener(new ContactPanelClickListener(this));
		voicePanel.setOnClickListener(new VoicePanelClickListener(this));
		hintButton.setOnClickListener(new HintClickListener(this));
		// Builds the smiley grid adapter only when none exists yet.
		if(gridAdapter==null)
		{
			gridAdapter = new SmileyAdapter(chatContext, SmileyParser.getInstance(chatContext).getSmileys());
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(itemClickListener);
		}
		moreButton.setOnClickListener(moreClickListener);
		talkButton.setOnTouchListener(touchListener);
		updateTitle();
		
		// Makes sure the app-wide message map has an entry for this chat's jid. A new entry is
		// seeded with a tip string in which a second resource string is replaced by the phone
		// number. Then an IM_ACTION broadcast with flag 10006 and the jid is sent. A
		// NullPointerException anywhere here is reported through MaxApplication.handleError
		// instead of crashing.
		try{
			MaxApplication app = (MaxApplication) this.getApplicationContext();
			HashMap<String, ArrayList<BaseMessage>> mAllMessage = app.getAllMessages();
			ArrayList<BaseMessage> msg = mAllMessage.get(chatJid);
			if (msg == null) {
				msg = new ArrayList<BaseMessage>();
				String phoneNumber = MessageUtil.toPhoneNumber(chatJid);
				String tip = this.getResources().getString(2131427451);
				tip = tip.replace(	this.getResources().getString(	2131427452),phoneNumber);
				msg.add(new TextMessage(tip));
			}
			mAllMessage.put(chatJid, msg);
			app.setAllMessages(mAllMessage);
			
			Intent refreshnewMsg = new Intent("IM_ACTION");
			refreshnewMsg.putExtra("flag", 10006);
			refreshnewMsg.putExtra("jid", chatJid);
			LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(refreshnewMsg);
		} catch (NullPointerException e){
			MaxApplication.handleError();
			e.printStackTrace();
		}
	}
    
    /**
     * Does nothing when chatId is null. The adapter is rebuilt on every call, because onNewIntent
     * calls this again for a new chat. The list is then positioned on the last message.
     */
    private void setupMessageList() {
		if(chatId!=null)
		{
			messageListView = (ListView) this.findViewById(2131362378);
			// the built-in assistant conversation starts with a welcome message
			if(chatId.equals("00000000") && (messages==null || messages.size()==0))
			{
				HashMap<String, Object> map =new HashMap<String, Object>();
				map.put(MessageStore.KEY_ID, "00000000");
				map.put(MessageStore.KEY_CONTENT, welcomeText);
				java.text.SimpleDateFormat df=new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateString=df.format(new java.util.Date());
				map.put(MessageStore.KEY_DATE, dateString);       
				map.put(MessageStore.KEY_NAME, "贴心小秘书");   
				map.put(MessageStore.KEY_SOURCE,"1");
				map.put(MessageStore.KEY_TYPE,"1");
				messages.add(map);
				// The welcome message is also persisted, so it is loaded from storage the next
				// time.
				saveChatMessage(chatContext,chatId,welcomeText,freeSmsSender,"1");
			}
			messageAdapter = new ChatMessageAdapter(ChatActivity.this);
			messageListView.setAdapter(messageAdapter);
			messageListView.setSelection(messages.size()-1);
			messageListView.setOnTouchListener(new MessageListTouchListener(this));
		}
	}
	/**
	 * Converts the sender to a phone number and names it "贴心小秘书" for "00000000", or otherwise by
	 * contact lookup. It builds an SmsRecord stamped with the current time, with extra stored as
	 * the service center. It returns the insert result as a string.
	 */
	public static String saveChatMessage(Context context,String sender,String message,String extra,String type)
	{
		String from=MessageUtil.toPhoneNumber(sender);
		String fromName;
		if(from.equals("00000000"))
		{
			fromName="贴心小秘书";
		}else
		{
			fromName=ContactUtil.getContactName(from, context);
		}
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString=df.format(new java.util.Date());
		SmsRecord item=new SmsRecord();
		item.setAddress("" + from);
		item.setPerson("" + fromName);   
		item.setDate(dateString);
		item.setServiceCenter(extra);
		item.setBody(message);
		return String.valueOf(SmsRecordDao.insertSms(item, type));
	}
	
	/**
	 * Opens the main screen on its "sms" channel without finishing this activity.
	 */
	final void openMainScreen()
	{
		Intent bs = new Intent(ChatActivity.this, HBMainScreen.class);
		bs.putExtra("INTENT_GO_CHANNEL","sms");
		startActivity(bs);
	}
	
    @Override
	public void onBackPressed()
	{
		// A chat opened from a notification goes back to the main screen instead of closing.
		if(fromNotify)
		{
			openMainScreen();
		}else
		{
			finish();
		}
	}

	/**
	 * Falls back to the raw chat id when no contact was found.
	 */
	private void updateTitle() {
		if(currentContact!=null)
		{
			title=currentContact.name;
		}else
		{
			title=chatId;
		}
		titleView.setText(title);
	}

	/**
	 * Removes spaces from chatId, loads its stored messages and looks up the contact. For
	 * "00000000" a contact is made up when none exists. With a contact userId, the jid comes from
	 * it and the voice toggle is shown. Otherwise the jid comes from the unmodified intent extra.
	 * The notification to cancel is identified by the hashCode of the same value used for the jid.
	 */
	private void resolveChatTarget() {

		if(chatId!=null)
		{
			chatId=chatId.replace(" ", "");
			messageStore = new MessageStore();
			messages=messageStore.loadMessages(chatContext,chatId);
			currentContact = ContactUtil.findContact(chatId, this);
			if(currentContact==null && chatId.equals("00000000"))
			{
				currentContact=new Contact();
				currentContact.userId=chatId;
				currentContact.name="贴心小秘书";
				currentContact.phones.add("07400000000");
			}
			if(currentContact!=null && currentContact.userId != null)
			{
				chatJid = MessageUtil.toJid(currentContact.userId);
				voiceToggleButton.setVisibility(View.VISIBLE);
				MessageUtil.cancelNotification(ChatActivity.this, currentContact.userId.hashCode());
			}else
			{
				chatJid = MessageUtil.toJid(this.getIntent().getStringExtra("ChatId"));
				MessageUtil.cancelNotification(ChatActivity.this, getIntent().getStringExtra("ChatId").hashCode());
			}
		}
	}
    
    /**
     * Only messages whose sender equals the phone number of this chat's jid are appended to the
     * list, with the notification sound played. Any other sender gets a system notification and
     * one more unread count under its phone number.
     */
    public final void onTextMessage(BaseMessage message, String messageId) {
        TextMessage textMessage = (TextMessage) message;
        String fromJid = textMessage.getFrom();
        String body = textMessage.getBody();

        if ((fromJid != null) && (chatJid != null) && (fromJid.equals( MessageUtil.toPhoneNumber(chatJid)))) {
        	HashMap<String, Object> map =new HashMap<String, Object>();
        	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString=df.format(new Date());
            map.put(MessageStore.KEY_TYPE,"1");
			map.put(MessageStore.KEY_DATE, dateString);
            map.put(MessageStore.KEY_CONTENT, body);
            map.put(MessageStore.KEY_SOURCE, freeSmsSender);
            map.put(MessageStore.KEY_ID, messageId);
			messages.add(map);
			if(notifyPlayer!=null){
				notifyPlayer.start();
			}
			messageAdapter.notifyDataSetChanged();
        } else {
			String fromName = ContactUtil.getContactName(MessageUtil.toPhoneNumber(fromJid),chatContext);
			String phone = MessageUtil.toPhoneNumber(fromJid);
			MessageUtil.showNotification(this, phone, body, fromName);
			MaxApplication.addUnreadCount(phone, 1);
        }
    }

    
    public final void onVoiceMessage(BaseMessage message, String messageId)
	{
    	VoiceMessage voiceMessage=(VoiceMessage)message;
    	String fromJid = voiceMessage.getFrom();
    	// Converts milliseconds to whole seconds with a minimum of one. For example 2500 becomes
    	// 2, and 400 becomes 0 and then 1, shown as "1'".
    	int duration=voiceMessage.getDuration()/1000==0?1:voiceMessage.getDuration()/1000;
        if ((fromJid != null) && (chatJid != null) && (fromJid.equals( MessageUtil.toPhoneNumber(chatJid))))
        {
        	HashMap<String, Object> map =new HashMap<String, Object>();
        	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString=df.format(new Date());
			// Scrolls to the last existing row before the new voice row is appended.
			messageListView.requestFocusFromTouch();
			messageListView.setSelection(messages.size()-1);
            map.put(MessageStore.KEY_ID, messageId);
            map.put(MessageStore.KEY_TYPE,"1");
			map.put(MessageStore.KEY_DATE, dateString);
            map.put(MessageStore.KEY_CONTENT, duration+"'");
            map.put(MessageStore.KEY_SOURCE, voiceSmsSender+voiceMessage.getFilePath());
			messages.add(map);
			if(notifyPlayer!=null){
				notifyPlayer.start();
			}
			messageAdapter.notifyDataSetChanged();
        }else
        {
			String fromName = ContactUtil.getContactName(MessageUtil.toPhoneNumber(fromJid),chatContext);
        	MessageUtil.showNotification(this, MessageUtil.toPhoneNumber(fromJid), "语音消息", fromName);
        	MaxApplication.addUnreadCount(MessageUtil.toPhoneNumber(fromJid), 1);
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every request code is handled the same way, and contacts without numbers are ignored.
		if(resultCode==RESULT_OK)
		{
			// Every request code is handled the same way, and the result intent is expected to
			// carry a Serializable Contact under "CONTACT".
			Contact contact = (Contact)intent.getExtras().getSerializable("CONTACT");
            if(contact != null && contact.phones.size() > 0){
            	// Fills the text box with the name and first number for the user to send; nothing
            	// is sent here.
            	inputBox.setText("姓名："+contact.name+"\n号码:"+contact.phones.get(0));
            }
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both players are released here because this screen owns them.
		if(voicePlayer!=null)
		{
			voicePlayer.release();
		}
		if(notifyPlayer!=null)
		{
			notifyPlayer.release();
		}
		// The recorder is app-wide; it keeps no listener of this screen.
		recorder.setListener((AudioCallback)null);
		recorder.setListener((AudioStateCallback)null);
		app.setChatOpen(false);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(voicePlayer!=null && voicePlayer.isPlaying())
		{
			voicePlayer.stop();
			stopVoiceAnimation(voiceIcon,playingVoiceId);
		}
	}
	
	/**
	 * Resets the icon only if its current background is a running AnimationDrawable. A background
	 * of another kind throws a ClassCastException, which is caught and printed.
	 */
	private static void stopVoiceAnimation(ImageView voiceIcon, String type)
	{
		try
		{
			int iconRes=iconResFor(false,type);
			if(iconRes!=-1)
			{
				AnimationDrawable anim=(AnimationDrawable)voiceIcon.getBackground();
				if(anim.isRunning())
				{
					anim.stop();
					voiceIcon.setBackgroundResource(iconRes);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come first, because resolveChatTarget reads the ChatId extra from
		// getIntent() for the fallback jid and the notification id.
		setIntent(intent);
		fromNotify=intent.getBooleanExtra("CHAT_FROM_NOTIFY", false);
		chatId=intent.getStringExtra("ChatId");
		ContactUtil.findContact(chatId, this);
		resolveChatTarget();
		setupMessageList();
		updateTitle();
		// Registers the open chat app-wide, as onResume also does.
		MaxApplication.setCurrentChat(chatId);
		resolveChatTarget();
		messageAdapter.notifyDataSetChanged();
		super.onNewIntent(intent);
	}
	@Override
	protected void onResume() {
		inputBox.requestFocus();
		// The chat id is registered on every resume, so the app-wide current chat follows
		// whichever chat screen is in front.
		MaxApplication.setCurrentChat(chatId);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
