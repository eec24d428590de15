/*
 * Fetches a file from a URL into the write path on a worker thread while a non-cancelable progress
 * dialog covers the screen. It then returns to the UI thread to dismiss the dialog and either
 * offer installation or show a toast. The dialog is kept in m_Dialog so the UI-thread callback can
 * reach it.
 */
package com.weltador.game.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

// Downloads the new game APK into the write path and hands it to ActivityTools.InstallApk.
public class UpdateManager {
	private ProgressDialog m_Dialog = null;

	public void DownLoadApk(final String tUrl, final String tName) {
		final Activity tAct = ActivityTools.s_MainAct;
		final String tPath = ActivityTools.GetWritePath();
		m_Dialog = new ProgressDialog(tAct);
		m_Dialog.setMessage(tAct.getString(R.string.notice_download_game));
		m_Dialog.setCancelable(false);
		m_Dialog.show();
		new Thread(new Runnable() {
			public void run() {
				// Stays false if any step throws, which sends the UI callback to the toast.
				boolean tDone = false;
				try {
					InputStream in = new URL(tUrl).openStream();
					FileOutputStream out = new FileOutputStream(new File(tPath, tName));
					byte[] buf = new byte[8192];
					int len;
					// read returns -1 at the end of the stream, which ends the copy.
					while ((len = in.read(buf)) > 0)
						out.write(buf, 0, len);
					out.close();
					in.close();
					tDone = true;
				} catch (Exception ex) {
					System.out.println("DownLoadApk:" + ex.toString());
				}
				final boolean tOk = tDone;
				// Dialogs and toasts must be touched on the UI thread, not on this worker.
				tAct.runOnUiThread(new Runnable() {
					public void run() {
						m_Dialog.dismiss();
						if (tOk)
							AskInstall(tAct, tPath, tName);
						else
							Toast.makeText(tAct, R.string.notice_old_game, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	private void AskInstall(final Activity tAct, final String tPath, final String tName) {
		new AlertDialog.Builder(tAct).setCancelable(false).setTitle(R.string.notice_download_game)
				.setPositiveButton(R.string.notice_goto_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivityTools.InstallApk(tAct, tPath, tName);
					}
				}).setNegativeButton(R.string.notice_exit_game, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining ends the whole process at once, with no way back into the
						// game.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).create().show();
	}
}
