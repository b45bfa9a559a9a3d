package com.landania.pay.model;

/**
 * 开户机构（fetchOrganForWeb 返回的 organs 的一项）
 */
public class Sdk_BankBranchEntity {
	private String bankCde;// 机构号
	private String mainBankCde;// 总行号
	private String bankCityCde;// 城市代码
	private String bankProvCde;// 省份代码
	private String bankBchNam;// 机构名称
	/**
	 * Filled by its setter like the other fields, with no getter here.
	 */
	private String txt1;
	/**
	 * All fields start null and are filled one by one through the setters.
	 */
	private String fatherBankCde;// 上级机构号

	/**
	 * bankCde is the only code read back from an item.
	 */
	public String getBankCde() {
		return bankCde;
	}
	public void setBankCde(String bankCde) {
		this.bankCde = bankCde;
	}
	public void setMainBankCde(String mainBankCde) {
		this.mainBankCde = mainBankCde;
	}
	public void setBankCityCde(String bankCityCde) {
		this.bankCityCde = bankCityCde;
	}
	public void setBankProvCde(String bankProvCde) {
		this.bankProvCde = bankProvCde;
	}
	/**
	 * The branch name is the only text the branch list shows.
	 */
	public String getBankBchNam() {
		return bankBchNam;
	}
	public void setBankBchNam(String bankBchNam) {
		this.bankBchNam = bankBchNam;
	}
	public void setTxt1(String txt1) {
		this.txt1 = txt1;
	}
	public void setFatherBankCde(String fatherBankCde) {
		this.fatherBankCde = fatherBankCde;
	}
}
