/*
 * Holds a nullable start address and destination address, both reassignable after construction.
 */
package me.bradazo.event

import me.bradazo.Models.AddressModel

class ChangeAddressEvent {
    var pointFrom: AddressModel?
    var pointTo: AddressModel?

    constructor(pointFrom: AddressModel?, pointTo: AddressModel?) {
        this.pointFrom = pointFrom
        this.pointTo = pointTo
    }
}
