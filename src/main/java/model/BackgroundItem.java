package model;

/**
 * One lock-screen background: a local file or asset (local), or a remote image with its thumbnail.
 */
public class BackgroundItem {

	public String path;
	public String thumbnail;
	public boolean local;

	public BackgroundItem(String path, String thumbnail, boolean local) {
		this.path = path;
		this.thumbnail = thumbnail;
		this.local = local;
	}

	public BackgroundItem(String path, String thumbnail) {
		this(path, thumbnail, false);
	}
}
