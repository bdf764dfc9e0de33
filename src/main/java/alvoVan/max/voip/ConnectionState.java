/*
 * Connection states; MainHandler treats online and wait_online alike when deciding to go online.
 */
package alvoVan.max.voip;

enum ConnectionState
{
  wait_offline,  offline,  wait_online,  online;
}
