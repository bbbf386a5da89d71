/*
 * Ticket content of a CAS response, filled by Gson from the "ticket" field.
 */
package com.yunhuakeji.librarybase.net.entity;

public class GetIntentUrlEntity {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
