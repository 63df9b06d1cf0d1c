/*
 * Holds one audit question and its answer state: its text, type, combo values and int flags, its
 * place by page, section and section-question map id, and the answer, score, remark, feedback and
 * attached audio, video, file and image strings. Accessors read and write fields directly without
 * checks. Three fields start with non-zero defaults, so an untouched instance does not read as an
 * answer or score of 0 or an empty remark.
 */
package com.daltario.attendance.dto;

public class MQuestionDTO {
	private long userid;
	private long pageId;
	private long auditid;
	private String Question;
	private long QuestionId;
	private int QuestionType;
	private String ComboValues;
	private int IsRemarks;
	private int IsAVPT;
	private int IsFollowup;
	private int IsOptional;
	/**
	 * DataSize and Rank are doubles, unlike the other numeric fields here, which are ints or
	 * longs.
	 */
	private double DataSize;
	private int DataType;
	private int LovType;
	private long AuditCount;
	/**
	 * score starts at -2 rather than Java's default 0 and stays -2 until setScore is called.
	 */
	private int score = -2;
	private String Feedback;
	private double Rank;
	private int chekBoxValue;
	/**
	 * answer likewise starts at -2 and remark at "---", so a check for 0 or null alone will not
	 * match a question whose answer and remark were never set.
	 */
	private int answer = -2;
	private String remark = "---";
	private String ToolTip;
	private String Tag;
	private long sectionQuestionMapId;
	private long sectionId;
	private String Audio;
	private String Video;
	private String File;
	private String Image;
	private String Uuid_AVPT;
	/**
	 * isscored is a separate int from score, and setting score does not change it.
	 */
	private int isscored;

	public int getAnswer() {
		return answer;
	}
	public void setAnswer(int answer) {
		this.answer = answer;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getChekBoxValue() {
		return chekBoxValue;
	}
	public void setChekBoxValue(int chekBoxValue) {
		this.chekBoxValue = chekBoxValue;
	}
	public long getSectionId() {
		return sectionId;
	}
	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid=userid;		
	}
	public long getPageId() {
		return pageId;
	}
	public void setPageId(long pageId) {
		this.pageId=pageId;		
	}
	public long getAuditid() {
		return auditid;
	}
	public void setAuditid(long auditid) {
		this.auditid = auditid;
	}
	public long getSectionQuestionMapId() {
		return sectionQuestionMapId;
	}
	public void setSectionQuestionMapId(long sectionQuestionMapId) {
		this.sectionQuestionMapId = sectionQuestionMapId;
	}
	/**
	 * getIsRemarks/setIsRemarks and getIsRemark/setIsRemark below both read and write the single
	 * IsRemarks field, so a value set through either pair is returned by both getters.
	 */
	public int getIsRemarks() {
		return IsRemarks;
	}
	/**
	 * Several fields start with a capital letter, and setters such as this one, setRank and
	 * setFeedback assign without this; the case difference from the parameter is what makes the
	 * assignment reach the field.
	 */
	public void setIsRemarks(int isRemarks) {
		IsRemarks = isRemarks;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String Question) {
		this.Question = Question;
	}
	public long getQuestionId() {
		return QuestionId;
	}
	public void setQuestionId(long QuestionId) {
		this.QuestionId = QuestionId;
	}
	public int getQuestionType() {
		return QuestionType;
	}
	public void setQuestionType(int QuestionType) {
		this.QuestionType = QuestionType;
	}
	public String getComboValues() {
		return ComboValues;
	}
	public void setComboValues(String ComboValues) {
		this.ComboValues = ComboValues;
	}
	public int getIsRemark() {
		return IsRemarks;
	}
	public void setIsRemark(int IsRemark) {
		this.IsRemarks = IsRemark;
	}
	public int getIsAVPT() {
		return IsAVPT;
	}
	public void setIsAVPT(int IsAVPT) {
		this.IsAVPT = IsAVPT;
	}
	public int getIsFollowup() {
		return IsFollowup;
	}
	public void setIsFollowup(int IsFollowup) {
		this.IsFollowup = IsFollowup;
	}
	public int getIsOptional() {
		return IsOptional;
	}
	public void setIsOptional(int IsOptional) {
		this.IsOptional = IsOptional;
	}
	public double getDataSize() {
		return DataSize;
	}
	public void setDataSize(double DataSize) {
		this.DataSize = DataSize;
	}
	public int getDataType() {
		return DataType;
	}
	public void setDataType(int DataType) {
		this.DataType = DataType;
	}
	public int getLovType() {
		return LovType;
	}
	public void setLovType(int LovType) {
		this.LovType = LovType;
	}
	public String getToolTip() {
		return ToolTip;
	}
	public void setToolTip(String ToolTip) {
		this.ToolTip = ToolTip;
	}
	public String getTag() {
		return Tag;
	}
	public void setTag(String Tag) {
		this.Tag = Tag;
	}
	public double getRank() {
		return Rank;
	}
	public void setRank(double rank) {
		Rank = rank;
	}
	public String getFeedback() {
		return Feedback;
	}
	public void setFeedback(String feedback) {
		Feedback = feedback;
	}
	public long getAuditCount() {
		return AuditCount;
	}
	public void setAuditCount(long auditCount) {
		AuditCount = auditCount;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}


	public String getAudio() {
		return Audio;
	}
	public void setAudio(String audio) {
		Audio = audio;
	}
	public String getVideo() {
		return Video;
	}
	public void setVideo(String video) {
		Video = video;
	}
	public String getFile() {
		return File;
	}
	public void setFile(String file) {
		File = file;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getUuid_AVPT() {
		return Uuid_AVPT;
	}
	public void setUuid_AVPT(String uuid_AVPT) {
		Uuid_AVPT = uuid_AVPT;
	}
	public int getIsscored() {
		return isscored;
	}
	public void setIsscored(int isscored) {
		this.isscored = isscored;
	}	
}
