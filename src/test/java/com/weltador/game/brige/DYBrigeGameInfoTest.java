package com.weltador.game.brige;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "#eNd#" records the game hands to static_SdkPayment and static_SdkUploadData. */
public class DYBrigeGameInfoTest {

	// Payment and upload data: a full record fills every section's fields by position
	@Test
	public void fullRecord() {
		DYBrigeGameInfo info = new DYBrigeGameInfo();
		info.dealWithAll("pay|p1|100 Gems|0.99|1.09|USD|Gem pack|gems_100#eNd#server|7|Europe 7"
				+ "#eNd#player|u42|Hero|12|3|99|5#eNd#order|A1#eNd#code|1000#eNd#data|x|y");
		assertEquals("p1|100 Gems|0.99|1.09|USD|Gem pack|gems_100", String.join("|", info.m_PayID, info.m_PayMoney,
				info.m_PayCost, info.m_PayCostExtra, info.m_PayCostLang, info.m_PayDes, info.m_PayCode));
		assertEquals("7|Europe 7", info.m_ServerID + "|" + info.m_ServerName);
		assertEquals("u42|Hero|12|3|99|5", String.join("|", info.m_PlayerID, info.m_PlayerName, info.m_PlayerLv,
				info.m_PlayerVip, info.m_PlayerCostAll, info.m_PlayerRank));
		assertEquals("A1", info.m_OrderID);
		assertEquals(1000, info.m_CodeType);
		assertArrayEquals(new String[] { "x", "y" }, info.m_Datas);
	}

	// A later record changes only the sections it names; unknown sections are skipped
	@Test
	public void partialRecordKeepsEarlierFields() {
		DYBrigeGameInfo info = new DYBrigeGameInfo();
		info.dealWithAll("server|7|Europe 7#eNd#order|A1#eNd#code|1000");
		info.dealWithAll("order|A2#eNd#level|30#eNd#code|2");
		assertEquals("A2", info.m_OrderID);
		assertEquals(2, info.m_CodeType);
		assertEquals("7", info.m_ServerID);
	}
}
