// Stands in for the contrarywind WheelView 4.x used by Android-PickerView (com.contrarywind.interfaces.IPickerViewData),
// which Maven Central does not serve: an option that gives the text its picker wheel shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
