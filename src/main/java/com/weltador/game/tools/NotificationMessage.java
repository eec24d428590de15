package com.weltador.game.tools;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int m_SpecialID;
	private String m_Title;
	private String m_Msg;
	private long m_Time;
	private int m_IconID;
	private boolean m_RemoveOnly;

	// a remove-only marker for the notification with this id, due at once
	public NotificationMessage(int specialID) {
		m_SpecialID = specialID;
		m_RemoveOnly = true;
	}

	// time is the absolute due time in milliseconds
	public NotificationMessage(int specialID, String title, String msg, long time, int iconID) {
		m_SpecialID = specialID;
		m_Title = title;
		m_Msg = msg;
		m_Time = time;
		m_IconID = iconID;
	}

	public int getSpecialID() {
		return m_SpecialID;
	}

	public String getTitle() {
		return m_Title;
	}

	public String getMsg() {
		return m_Msg;
	}

	public long getTime() {
		return m_Time;
	}

	public int getIconID() {
		return m_IconID;
	}

	public boolean isRemoveOnly() {
		return m_RemoveOnly;
	}
}
