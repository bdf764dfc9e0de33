/*
 * ApiRequest subclass that uploads the contact list. The constructor sets the request codes and
 * the encoded terminal info, then loads the server addresses. buildParams turns the contacts into
 * a POST body and a query string, parseResponse reads an XML reply, and run executes the request.
 */
package com.solbevo.app.util;

import android.os.Handler;

import com.solbevo.app.image.DomainConfig;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.ApiRequest;

import java.util.List;

/**
 * 通讯录备份：把联系人(姓名和号码)上传到服务器，覆盖上一次的备份
 */
public final class ContactBackupTask extends ApiRequest {

    private List<Contact> contacts;

    public ContactBackupTask(final Handler h, final List<Contact> contacts) {
        this.handler = h;
        this.channelCode = "0001";
        this.serviceId = 19;
        this.interfaceCode = 4448;
        this.contacts = contacts;
        this.apInfo = encodeString(IntentUtil.getApInfo());
        this.requestMode = 1;
        loadServerConfig();
    }

    @Override
    protected void loadServerConfig() {
        // Primary and backup hosts come from DomainConfig; the suffix ends with "?" so the query
        // string can follow it directly.
        primaryUrl = DomainConfig.getContactMastDomain();
        backupUrl = DomainConfig.getContactSlaveDomain();
        urlSuffix = DomainConfig.getSnsDomainPage() + "?";
    }

    @Override
    protected void buildParams() {
        // 每个号码一行：姓名\t号码
        StringBuilder lines = new StringBuilder();
        // A contact with no phones adds nothing, and one with several adds one line per phone. For
        // example, name A with phones 1 and 2 yields "A\t1\nA\t2\n".
        for (Contact contact : contacts) {
            for (String phone : contact.phones) {
                lines.append(contact.name).append('\t').append(phone).append('\n');
            }
        }
        // The whole text is sent as the single pc field after encodeString.
        postBody = "pc=" + encodeString(lines.toString());
        StringBuilder queryParams = new StringBuilder();
        queryParams.append("cd=").append(channelCode)
                .append("&si=").append(serviceId)
                .append("&vi=").append(AccountStore.getVersionId())
                .append("&vc=").append(AccountStore.getVersionCode())
                .append("&ap=").append(apInfo);
        queryString = queryParams.toString();
    }

    @Override
    protected void parseResponse() {
        parseXmlResponse();
    }

    @Override
    public void run() {
        execute();
    }
}
