/*
 * Stand-in type for the PL2303 USB-serial device driver. The app only hands it on; there is no
 * device here to drive.
 */
package tw.com.prolific.driver.pl2303;

public class PL2303Driver {
}
