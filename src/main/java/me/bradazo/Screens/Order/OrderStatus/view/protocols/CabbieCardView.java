/*
 * Marker view protocol with no methods, so an implementer must provide nothing.
 */
package me.bradazo.Screens.Order.OrderStatus.view.protocols;

public interface CabbieCardView {

}
