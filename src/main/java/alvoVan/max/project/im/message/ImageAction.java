package alvoVan.max.project.im.message;

public final class ImageAction extends TextAction
{
}
