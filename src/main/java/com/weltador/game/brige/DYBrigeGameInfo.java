/*
 * Parses one delimited game-info string into public fields. dealWithAll splits the input on
 * "#eNd#" into sections and matches the start of each section against the tags in FINAL_TITLES. It
 * then hands the section to the parser for that tag, which splits on "|" and reads values from
 * index 1, because index 0 holds the tag. Fields are never reset, so a section missing from a
 * later call leaves the values from an earlier call in place.
 */
package com.weltador.game.brige;

public class DYBrigeGameInfo
{
	/**
	 * The position of each tag is its case number in dealWithAll's switch, so reordering this
	 * array sends sections to the wrong parser.
	 */
	private final static String[] FINAL_TITLES = {
	
		"pay", "server", "player", "order", "code", "data",
		
	};
	
	
	public int m_CodeType=0;	//Type
	public String m_OrderID="";	//订单ID
	
	
	public String m_PayID="";		//商品ID
	public String m_PayMoney="";	//商品名字
	public String m_PayCost="";		//商品金额
	public String m_PayCostExtra="";		//商品实际金额
	public String m_PayCostLang="";		//商品货币
	public String m_PayDes="";			//商品说明
	public String m_PayCode="";			//商品代码/注册ID
	
	
	public String m_PlayerID="";		//玩家ID
	public String m_PlayerName="";		//玩家名字
	public String m_PlayerLv="";		//玩家等级
	public String m_PlayerVip="";		//玩家VIP
	public String m_PlayerCostAll="";	//玩家总RMB
	public String m_PlayerRank="";		//玩家名次
	
	public String m_ServerID="";		//服务器ID
	public String m_ServerName="";		//服务器名字
	
	public String[] m_Datas=null;		//重要数据
	
	
	public void dealWithAll(String gameInfoAll)
	{
		String[] sp = gameInfoAll.split("#eNd#");
		for (int i=0; i<sp.length; i++)
		{
			for (int j=0; j<FINAL_TITLES.length; j++)
			{
				// This is a prefix match: for example, "order|A12" selects case 3 and sets
				// m_OrderID to "A12".
				if (sp[i].startsWith(FINAL_TITLES[j]))
				{
					switch(j)
					{
					case 0:
						dealWithPayInf(sp[i]);
						break;
						
					case 1:
						dealWithServerInf(sp[i]);
						break;
						
					case 2:
						dealWithPlayerInf(sp[i]);
						break;
						
					case 3:
						dealWithOrder(sp[i]);
						break;
						
					case 4:
						dealWithCode(sp[i]);
						break;
						
					case 5:
						dealWithData(sp[i]);
						break;
					}
				}
			}
		}
	}
	
	private void dealWithData(String info)
	{
		String[] sp = info.split("\\|");
		
		if (sp.length >= 1)
		{
			// Drops the tag, so "data|a|b" gives {"a","b"}. split also discards trailing empty
			// values, so "data|a|" gives {"a"}. The length check always holds, because split
			// returns at least one element.
			this.m_Datas = new String[sp.length-1];
			for (int i=0; i<this.m_Datas.length; i++)
			{
				this.m_Datas[i] = sp[i+1];
			}
		}
	}
	
	public void dealWithCode(String info)
	{
		int index = 0;
		String[] sp = info.split("\\|");
		// A missing or non-numeric value throws here; for example, "code|1000" sets 1000.
		this.m_CodeType = Integer.parseInt(sp[(++index)]);
	}
	
	public void dealWithOrder(String info)
	{
		int index = 0;
		String[] sp = info.split("\\|");
		this.m_OrderID = sp[(++index)];
	}
	
	public void dealWithPayInf(String info)
	{
		int index = 0;
		// Needs seven values after the tag. Fewer values, including trailing empty ones that split
		// drops, throw ArrayIndexOutOfBoundsException after the earlier fields have already been
		// set.
		String[] sp = info.split("\\|");
		this.m_PayID = sp[(++index)];
		this.m_PayMoney = sp[(++index)];
		this.m_PayCost = sp[(++index)];
		this.m_PayCostExtra = sp[(++index)];
		this.m_PayCostLang = sp[(++index)];
		this.m_PayDes = sp[(++index)];
		
		this.m_PayCode = sp[(++index)];
	}
	
	public void dealWithPlayerInf(String info)
	{
		int index = 0;
		// The player section needs six values after the tag, with the same failure behaviour as
		// the pay section.
		String[] sp = info.split("\\|");
		this.m_PlayerID = sp[(++index)];
		this.m_PlayerName = sp[(++index)];
		this.m_PlayerLv = sp[(++index)];
		this.m_PlayerVip = sp[(++index)];
		this.m_PlayerCostAll = sp[(++index)];
		
		this.m_PlayerRank = sp[(++index)];
	}
	
	public void dealWithServerInf(String info)
	{
		int index = 0;
		String[] sp = info.split("\\|");
		this.m_ServerID = sp[(++index)];
		this.m_ServerName = sp[(++index)];
	}
}
