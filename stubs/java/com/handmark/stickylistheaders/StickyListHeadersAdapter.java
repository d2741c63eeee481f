// Stand-in for the old com.handmark StickyListHeaders package: hands on to se.emilsjolander.stickylistheaders.
package com.handmark.stickylistheaders;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
