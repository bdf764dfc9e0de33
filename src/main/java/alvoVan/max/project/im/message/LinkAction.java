package alvoVan.max.project.im.message;

public final class LinkAction extends TextAction
{
}
