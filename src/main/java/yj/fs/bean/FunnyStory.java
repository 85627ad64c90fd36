package yj.fs.bean;

/**
 * Title: FunnyStory
 * Description: one story as it is read from the XML file and stored in the story table; like is
 * the text "true" or "false"
 */
public class FunnyStory {
	private int id;
	private String title;
	private String content;
	private int type;
	private String like;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String isLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}
}
