/*
 * Lists the four phases a call moves through, from idle to talking.
 */
package alvoVan.max.voip;

enum CallState
{
  idle,  outgoing,  incoming,  talking;
}
