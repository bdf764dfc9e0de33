package alvoVan.max.project.im.message;

public class TextAction extends MessageAction
{
	private String text;
	
	public final String getText()
	{
		return this.text;
	}
	
	public final void setText(String t)
	{
		this.text = t;
	}
}
