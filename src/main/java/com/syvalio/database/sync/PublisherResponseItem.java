package com.syvalio.database.sync;

import com.syvalio.database.Publisher;

/**
 * One page of the server's publisher list.
 */
public class PublisherResponseItem extends ResponseItem<Publisher> {
}
