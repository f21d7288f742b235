/*
 * Mutable holder for a cached package's metadata. Every field is a String that starts as "", so
 * getters return "" rather than null until a setter stores another value. Update and force-update
 * flags are kept as raw strings, and this class never parses them.
 */
package com.melvitix.framework.entity;

public class CacheFileInfo {

	// FileName:Widget缓存文件的文件名称
	// FileLenth:缓存文件的长度
	// FileMD5：包的MD5
	// FilePassword:解析包的密码
	// FileVersion:缓存文件对应的版本
	// FileDownloadUrl:缓存文件对应的下载路径
	// FileUpdateStatus:是否更新缓存文件
	// FileForceUpdateStatus:是否强制更新缓存文件
	// ZipUpdate：包是否更新
	// ZipForceUpdate： 包是否强制更新

	private String FileName = "";
	private String FileLenth = "";
	private String FileMD5 = "";
	private String FilePassword = "";
	private String FileVersion = "";
	private String FileDownloadUrl = "";
	private String FileUpdateStatus = "";
	private String FileForceUpdateStatus = "";
	private String ZipUpdate = "";
	private String ZipForceUpdate = "";

	public String getFileDownloadUrl() {
		return FileDownloadUrl;
	}

	public String getFileForceUpdateStatus() {
		return FileForceUpdateStatus;
	}

	public String getFileLenth() {
		return FileLenth;
	}

	public String getFileMD5() {
		return FileMD5;
	}

	public String getFileName() {
		return FileName;
	}

	public String getFilePassword() {
		return FilePassword;
	}

	public String getFileUpdateStatus() {
		return FileUpdateStatus;
	}

	public String getFileVersion() {
		return FileVersion;
	}

	public String getZipForceUpdate() {
		return ZipForceUpdate;
	}

	public String getZipUpdate() {
		return ZipUpdate;
	}

	public void setFileDownloadUrl(String fileDownloadUrl) {
		FileDownloadUrl = fileDownloadUrl;
	}

	public void setFileForceUpdateStatus(String fileForceUpdateStatus) {
		FileForceUpdateStatus = fileForceUpdateStatus;
	}

	public void setFileLenth(String fileLenth) {
		// Prepending "" turns a null argument into the text "null", so FileLenth never becomes
		// null; the other setters store their argument as given, null included.
		FileLenth = "" + fileLenth;
	}

	public void setFileMD5(String fileMD5) {
		FileMD5 = fileMD5;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setFilePassword(String filePassword) {
		FilePassword = filePassword;
	}

	public void setFileUpdateStatus(String fileUpdateStatus) {
		FileUpdateStatus = fileUpdateStatus;
	}

	public void setFileVersion(String fileVersion) {
		FileVersion = fileVersion;
	}

	public void setZipForceUpdate(String zipForceUpdate) {
		ZipForceUpdate = zipForceUpdate;
	}

	public void setZipUpdate(String zipUpdate) {
		ZipUpdate = zipUpdate;
	}

}
