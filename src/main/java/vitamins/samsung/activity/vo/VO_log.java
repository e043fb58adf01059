/*
 * Plain holder for one log entry made of six string fields: a sequence, menu id and type, nation
 * code, log date and download flag. All fields are public and start null, and their getters and
 * setters do no conversion or checking.
 */
package vitamins.samsung.activity.vo;

public class VO_log {

	public String Seq;
	public String Menu_Id;
	public String Menu_Type;
	public String Nation_Code;
	public String Log_Date;
	public String Download_Flag;

	public String getDownload_Flag() {
		return Download_Flag;
	}

	public String getLog_Date() {
		return Log_Date;
	}

	public String getMenu_Id() {
		return Menu_Id;
	}

	public String getMenu_Type() {
		return Menu_Type;
	}

	public String getNation_Code() {
		return Nation_Code;
	}

	public String getSeq() {
		return Seq;
	}

	public void setDownload_Flag(String download_Flag) {
		Download_Flag = download_Flag;
	}

	public void setLog_Date(String log_Date) {
		Log_Date = log_Date;
	}

	public void setMenu_Id(String menu_Id) {
		Menu_Id = menu_Id;
	}

	public void setMenu_Type(String menu_Type) {
		Menu_Type = menu_Type;
	}

	public void setNation_Code(String nation_Code) {
		Nation_Code = nation_Code;
	}

	public void setSeq(String seq) {
		Seq = seq;
	}

}
