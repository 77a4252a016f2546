package app.ads;

import java.io.File;

public class FileEntry {



	/** The name. */
	public String name,type;

	/** The file. */
	public File file;

	

	/**
	 * Instantiates a new file entry.
	 *
	 * @param name the name
	 * @param path the path
	 * @param type the type
	 * @param file the file
	 */
	public FileEntry(String name, String path, String type, File file) {
		super();
		this.name = name;
		this.type = type;
		this.file = file;
		
	}


}
