/*
 * Queues NotificationMessage objects that arrive in service start intents, and shows each one as a
 * status-bar notification once its time has passed. SendNotificationService stores the activity
 * and packs the message under a key taken from the package name. onStart unpacks the message and
 * PushMsg adds it to a list guarded by m_Lock. A worker thread started in onCreate calls
 * GetNextMsg every two seconds and hands any due message to showNotification, until onDestroy sets
 * the queue to null.
 */
package com.weltador.game.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class NotificationService extends Service implements Runnable {

	/**
	 * Android creates services through a public no-argument constructor.
	 */
	public NotificationService() {

	}

	/**
	 * Bundle key shared by the sender and onStart; it stays null until the first
	 * SendNotificationService call that carries a message.
	 */
	static String s_SerKey = null;
	/**
	 * Written on every SendNotificationService call; showNotification uses it as the tap target
	 * and to reach the notification manager.
	 */
	static Activity s_Act = null;
	private ReentrantLock m_Lock = new ReentrantLock();
	/**
	 * Volatile so the worker thread sees the null written by onDestroy; the list contents change
	 * only while m_Lock is held.
	 */
	private volatile ArrayList<NotificationMessage> m_Queue = new ArrayList<NotificationMessage>();
	static int s_IconID = 0;

	public NotificationService(Context context) {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base Service implementation forwards to the deprecated onStart, which is where the
		// message is read.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Thread thread = new Thread(this);
		thread.start();
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	public void onStart(Intent intent, int startid) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			NotificationMessage msg = (NotificationMessage) bundle.getSerializable(s_SerKey);
			PushMsg(msg);
		}
	}

	@SuppressWarnings("deprecation")
	public void onDestroy() {
		super.onDestroy();
		// ends the polling thread
		m_Queue = null;
	}

	/**
	 * Countdown for the liveness log. It starts at 0, so the first pass prints and resets it to
	 * 50; with two-second sleeps, "alive.." appears about every 100 seconds.
	 */
	static int s_LogCount = 0;

	@Override
	public void run() {
		// poll the queue for due messages every two seconds, until onDestroy drops it
		while (m_Queue != null) {
			try {
				NotificationMessage tMsg = GetNextMsg();
				if (tMsg != null) {
					showNotification(tMsg);
				}
				if (s_LogCount == 0) {
					System.out.println("alive..");
					s_LogCount = 50;
				}
				s_LogCount--;

				Thread.sleep(2000);

			} catch (Exception ex) {
				System.out.println("run:" + ex.toString());
			}
		}
	}

	public void PushMsg(NotificationMessage msg) {
		if (m_Queue == null)
			return;
		m_Lock.lock();
		try {
			if (msg == null)
				System.out.println("msgNull");
			else {
				// A special id of -1 clears every queued message and is not itself queued.
				if (msg.getSpecialID() == -1)
					m_Queue.clear();
				else {
					// a remove-only marker takes the queued messages with its id out first
					for (int i = m_Queue.size() - 1; msg.isRemoveOnly() && i >= 0; i--)
						if (m_Queue.get(i).getSpecialID() == msg.getSpecialID())
							m_Queue.remove(i);
					// A remove-only marker is also queued, and GetNextMsg later drops it without
					// showing it. Ordinary messages are appended without any duplicate check.
					m_Queue.add(msg);
				}
			}
		} catch (Exception ex) {
			System.out.println("Err PushMsg:" + ex.toString());
		} finally {
			m_Lock.unlock();
		}
	}

	public NotificationMessage GetNextMsg() {
		if (m_Queue == null)
			return null;
		NotificationMessage msg = null;
		m_Lock.lock();
		try {
			long tCurrTime = System.currentTimeMillis();
			// Scans in insertion order and takes the first message whose time has passed, not the
			// earliest one. Several due messages therefore appear one per two-second poll.
			for (int i = 0; i < m_Queue.size(); i++) {
				NotificationMessage tItem = m_Queue.get(i);
				long tMsgTime = tItem.getTime();
				if (tMsgTime < tCurrTime) {
					if (!tItem.isRemoveOnly())
						msg = tItem;
					removeMsgSafely(i);
					break;
				}
			}

		} catch (Exception ex) {
			System.out.println("Err GetNextMsg:" + ex.toString());
			msg = null;
		} finally {
			m_Lock.unlock();
		}

		return msg;
	}

	private void removeMsgSafely(int index) {
		try {
			if (m_Queue != null)
				if (index < m_Queue.size())
					m_Queue.remove(index);
		} catch (Exception ex) {
			System.out.println("err removeMsgSafely" + ex.toString());
		}
	}

	@SuppressWarnings("deprecation")
	public void showNotification(NotificationMessage tMsg) {
		Intent intent = new Intent();
		// Tapping the notification reopens the class of the stored activity.
		intent.setClass(getApplicationContext(), s_Act.getClass());

		// 设置跳转的内容
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationManager tNotifyManager = (NotificationManager) this.s_Act.getSystemService(Context.NOTIFICATION_SERVICE);

		// API 26 and above build through NotificationCompat and older versions through the
		// platform builder; both branches set the same fields.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationCompat.Builder notification = new NotificationCompat.Builder(this.s_Act);
			notification.setAutoCancel(true).setContentTitle(tMsg.getTitle()) // 设置标题
					.setContentText(tMsg.getMsg()) // 设置内容
					.setContentIntent(pIntent)
					.setSmallIcon(tMsg.getIconID()).setWhen(tMsg.getTime())
					.setTicker(tMsg.getTitle());

			// Both branches use the fixed id 1024, so each new notification replaces the previous
			// one.
			tNotifyManager.notify(1024, notification.build());
		} else {

			Notification.Builder notify = new Notification.Builder(this.s_Act);

			notify.setAutoCancel(true).setContentTitle(tMsg.getTitle()).setContentText(tMsg.getMsg())
					.setContentIntent(pIntent)
					.setSmallIcon(tMsg.getIconID()).setWhen(tMsg.getTime())
					.setTicker(tMsg.getTitle());

			tNotifyManager.notify(1024, notify.build());
		}

		System.out.println("msg:" + tMsg.getMsg());
	}

	public static void safeStartService(Context context, Intent service) {
		try {
			context.startService(service);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null message stops the service. Otherwise the message is sent as a Serializable extra and
	 * the service is started, or, if it is already running, it receives the message in onStart.
	 */
	static public void SendNotificationService(Activity tAct, NotificationMessage tMsg) {

		s_Act = tAct;
		Intent intent = new Intent();
		intent.setClass(tAct, NotificationService.class);

		try {
			if (tMsg == null) {
				tAct.stopService(intent);
			} else {
				s_SerKey = ActivityTools.GetPackageName();
				Bundle bundle = new Bundle();
				bundle.putSerializable(s_SerKey, tMsg);
				intent.putExtras(bundle);
				safeStartService(tAct, intent);

			}
		} catch (Exception ex) {
			System.out.println("------------- Error: " + ex.toString());
		}
	}
}
