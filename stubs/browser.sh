#!/bin/sh
# Stand-in for the web browser that the standalone search starts: writes the address it was asked
# to open on one line of a log file (BROWSER_LOG, else browser.log in the current folder).
echo "$1" >> "${BROWSER_LOG:-browser.log}"
