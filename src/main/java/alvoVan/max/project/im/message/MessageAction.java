package alvoVan.max.project.im.message;

import java.io.Serializable;

/**
 * 消息中的一项内容（文字、链接、图片）
 */
public abstract class MessageAction implements Serializable
{
}
